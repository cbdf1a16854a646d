/*
 * Switches ImageEditActivity's banner views according to the ad result. A failed load hides both
 * the placeholder layout and the banner container; a loaded ad hides the banner message and shows
 * the container.
 */
package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.ImageEditActivity;

public class ImageEditAdListener extends AdListener {
    public final ImageEditActivity activity;

    public ImageEditAdListener(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        this.activity.tempBigLayout.setVisibility(View.GONE);
        this.activity.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.activity.bannerMsgText.setVisibility(View.GONE);
        this.activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
