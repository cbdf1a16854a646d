package c.f.b.c.c.p;

import android.content.Context;

import ads.InterstitialAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welrelor.moviemakereditor.SplashActivity;

public class f_2 {
    public static InterstitialAd interstitialAd;

    /** Loads an interstitial with the fetched ad id; InterstitialAdListener loads the next one when it is closed. */
    public static void r(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(SplashActivity.interstitialAdId);
        interstitialAd.setAdListener(new InterstitialAdListener(context));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the loaded interstitial, if there is one. */
    public static void t() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
