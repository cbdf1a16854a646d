/*
 * Logs interstitial ad events under the tag "i----". Each time the ad is closed, it asks
 * AppHelper.loadInterstitial to load another interstitial with the context given at construction,
 * so one is ready for the next showing.
 */
package ads;

import android.content.Context;
import android.util.Log;

import app.util.AppHelper;

import com.google.android.gms.ads.AdListener;

public final class InterstitialAdListener extends AdListener {
    public final Context context;

    public InterstitialAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.d("i----","close");

        AppHelper.loadInterstitial(context);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        Log.d("i----","faild---"+i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("i----","loaded");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
