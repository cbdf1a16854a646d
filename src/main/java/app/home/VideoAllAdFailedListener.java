/*
 * Failure counterpart of VideoAllNativeAdListener: a failed native ad hides the Facebook ad
 * layout, its banner text and the Google ad layout together, so no empty ad space remains.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoAllActivityActivity;

public class VideoAllAdFailedListener extends AdListener {
    public final VideoAllActivityActivity activity;

    public VideoAllAdFailedListener(VideoAllActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.googleAdLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
    }
}
