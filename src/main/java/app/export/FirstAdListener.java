/*
 * Ad callback that hides the activity's temporary large layout and ad placeholder when an ad fails
 * to load, so no empty slot stays.
 */
package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.FirstActivity;

public class FirstAdListener extends AdListener {
    public final FirstActivity activity;

    public FirstAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.GONE);
    }
}
