/*
 * Ad listener for the download screen that, when an ad fails to load, hides both the loading
 * layout and the placeholder.
 */
package app.video.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.Activity.DownloadActivity;

public class DownloadAdListener extends AdListener {
    public final DownloadActivity activity;

    public DownloadAdListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.activity.adLoadingLayout.setVisibility(View.GONE);
        this.activity.adPlaceholder.setVisibility(View.GONE);
    }

}
