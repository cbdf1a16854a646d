package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoAllActivityAfterSearchActivity;

public class SearchAdFailedListener extends AdListener {
    public final VideoAllActivityAfterSearchActivity activity;

    public SearchAdFailedListener(VideoAllActivityAfterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.adPlaceholder.setVisibility(View.GONE);
        activity.nativeAdContainer.setVisibility(View.GONE);
        activity.adLoadingView.setVisibility(View.GONE);
    }
}
