/*
 * Failure counterpart of DownloadNativeAdListener: a failed native ad hides the Facebook banner,
 * its text and the Google banner frame together, leaving no ad area on the download screen.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoDownloadActivity;

public class DownloadNativeAdFailedListener extends AdListener {
    public final VideoDownloadActivity activity;

    public DownloadNativeAdFailedListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.facebookBannerAd.setVisibility(View.GONE);
        activity.googleBannerFrame.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
    }
}
