/*
 * Switches the home screen's ad area on the result of an ad load. On failure all three ad views
 * are hidden; on success FcbMainLay and FacebookbannerTv are hidden and only GoogleMainLay is
 * shown.
 */
package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoHomeActivity;

public class HomeAdListener extends AdListener {

    public final VideoHomeActivity activity;

    public HomeAdListener(VideoHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.GoogleMainLay.setVisibility(View.GONE);
        activity.FcbMainLay.setVisibility(View.GONE);
        activity.FacebookbannerTv.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.FcbMainLay.setVisibility(View.GONE);
        activity.FacebookbannerTv.setVisibility(View.GONE);
        activity.GoogleMainLay.setVisibility(View.VISIBLE);
    }
}
