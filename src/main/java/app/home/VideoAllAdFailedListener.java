package app.home;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welrelor.maker.activity.VideoAllActivityActivity;

public class VideoAllAdFailedListener extends AdListener {
    public final VideoAllActivityActivity activity;

    public VideoAllAdFailedListener(VideoAllActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.adPlaceholder.setVisibility(View.GONE);
        activity.nativeAdContainer.setVisibility(View.GONE);
        activity.adLoadingView.setVisibility(View.GONE);
    }
}
