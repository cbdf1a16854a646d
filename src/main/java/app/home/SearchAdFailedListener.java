/*
 * Failure counterpart of SearchNativeAdListener on the search results screen: a failed native ad
 * hides the Facebook ad layout, its banner text and the Google ad layout together.
 */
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
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.googleAdLayout.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
    }
}
