// Stand-in for Google Mobile Ads (not served here): no network; see MobileAds.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

/** A native ad with plain texts; its impression is reported when a NativeAdView shows it. */
public class NativeAd {
    private final String adUnitId;
    private AdListener listener;

    public NativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored content (" + adUnitId + ")";
    }

    public String getCallToAction() {
        return "Open";
    }

    void recordImpression() {
        if (listener != null) listener.onAdImpression();
    }

    public void destroy() {
        listener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
