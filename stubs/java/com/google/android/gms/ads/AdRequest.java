/* Stand-in for Google Mobile Ads (play-services-ads 19.x), which is not served: called members only; every ad answers "no fill". */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
