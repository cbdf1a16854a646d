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
        activity.googleLayout.setVisibility(View.GONE);
        activity.facebookLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.facebookLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.googleLayout.setVisibility(View.VISIBLE);
    }
}
