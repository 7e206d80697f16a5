// Stand-in for Google Mobile Ads (play-services-ads, not served here). Ads "load" at once with no
// network and, when shown, report shown, impression, the reward (rewarded kinds) and dismissed,
// drawing nothing. A test's own call to setLoadsFail(true) makes every load fail.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean loadsFail;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }

    /** Stand-in only: lets a test make loads fail (no fill). */
    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** Stand-in only: the error a load reports, or null when it succeeds. */
    public static LoadAdError loadError(String adUnitId) {
        if (loadsFail) return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
        if (adUnitId == null || adUnitId.isEmpty()) return new LoadAdError(1, "Invalid ad unit id.", "com.google.android.gms.ads");
        return null;
    }
}
