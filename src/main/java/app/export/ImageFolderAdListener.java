package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.ImageFolderActivity;

/**
 * Keeps ad banner visibility in step with the ad request. A failed load hides both layouts.
 */
public class ImageFolderAdListener extends AdListener {

    /**
     * activity this listener was created for.
     */
    public final ImageFolderActivity activity;

    /**
     * Creates an instance of {@link AdListener}
     * to handle state changes for an ad request.
     *
     * @param _activity
     */
    public ImageFolderAdListener(ImageFolderActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // The placeholder message is hidden only once an ad is actually loaded.
        activity.bannerMessage.setVisibility(View.GONE);
        activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
