package c.f.b.c.c.p;

import android.content.Context;

import ads.InterstitialAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welrelor.moviemakereditor.SplashActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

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

    /** Reads a text file (a theme's template JSON) into a String. */
    public static String Q(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        }
        return builder.toString();
    }
}
