package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.MyVideoActivity;

/**
 * Banner visibility for MyVideoActivity. A failed load hides the placeholder and the banner.
 */
public class MyVideoAdListener extends AdListener {

    /**
     * activity this listener is created in.
     */
    public final MyVideoActivity activity;

    /**
     * Creates an instance of {@link AdListener}
     * to handle state changes of an ad request.
     *
     * @param _activity
     */
    public MyVideoAdListener(MyVideoActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        // The waiting message goes away only when an ad has loaded.
        activity.bannerMessage.setVisibility(View.GONE);
        activity.bannerLayout.setVisibility(View.VISIBLE);
    }
}
