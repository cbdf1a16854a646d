/*
 * Handles a failed banner ad load by hiding all three ad areas of AllSongActivity: the Facebook
 * text, the Google frame and the Facebook layout. This leaves no blank ad space.
 */
package app.music.dialog;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.music.activity.AllSongActivity;

public class BannerAdListener extends AdListener {
    public final AllSongActivity activity;

    public BannerAdListener(AllSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.googleAdFrame.setVisibility(View.GONE);
        activity.facebookAdLayout.setVisibility(View.GONE);
    }
}
