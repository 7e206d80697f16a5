// Stand-in for Google Mobile Ads (not served here): no network; see MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that draws nothing of its own; loadAd reports loaded or failed at once. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = MobileAds.loadError(adUnitId);
        if (adListener == null) return;
        if (error != null) adListener.onAdFailedToLoad(error);
        else adListener.onAdLoaded();
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
