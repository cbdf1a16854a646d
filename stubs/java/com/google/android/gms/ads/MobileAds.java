/* Stand-in for Google Mobile Ads (play-services-ads 19.x), which is not served: called members only; every ad answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static Object getRewardedVideoAdInstance(Context context) {
        return null;
    }
}
