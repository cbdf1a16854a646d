/*
 * Ad callback for the preview screen that hides its temporary large layout and ad placeholder when
 * an ad fails to load, leaving no empty slot.
 */
package app.export;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.moviemakereditor.PreviewActivity;

public class PreviewAdListener extends AdListener {
    public final PreviewActivity activity;

    public PreviewAdListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.lytTempBig.setVisibility(View.GONE);
        activity.fl_adplaceholder.setVisibility(View.GONE);
    }
}
