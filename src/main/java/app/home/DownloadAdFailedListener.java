/*
 * When an ad on the download screen fails to load, both the large ad frame and its placeholder are
 * hidden, so no empty ad space stays on screen.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoDownloadActivity;

public class DownloadAdFailedListener extends AdListener {
    public final VideoDownloadActivity activity;

    public DownloadAdFailedListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.bigAdFrame.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}
