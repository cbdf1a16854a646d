package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.SettingActivity;

/**
 * Hides the ad area when a request fails.
 */
public class SettingAdListener extends AdListener {

    /**
     * activity this listener is created in.
     */
    public final SettingActivity activity;

    /**
     * Creates an instance of {@link AdListener}
     * to handle state changes of an ad request.
     */
    public SettingAdListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // onAdLoaded is not overridden, so a successful load leaves both layouts as they were.
        activity.bannerLayout.setVisibility(View.GONE);
        activity.adLayout.setVisibility(View.GONE);
    }
}
