/*
 * Hides the big ad container and its placeholder when an ad fails to load; other ad events keep
 * AdListener's default behaviour.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoMakerActivity;

public class VideoMakerAdListener extends AdListener {

    public final VideoMakerActivity activity;

    public VideoMakerAdListener(VideoMakerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.bigAdContainer.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}
