/*
 * Requests an interstitial ad for a given ad unit, doing nothing when AdUtils reports ads disabled
 * or ad requests not allowed. The unit's string resource becomes the ad unit id, and the load uses
 * a fresh AdRequest. Every caller argument is forwarded to InterAdLoadCallback, which receives the
 * load result. The $default variant fills in omitted arguments from a bitmask.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.adsManager;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.lifecycle.q0_2;

import action.AdAction;

import adunit.AdUnit;
import adunit.InterAdLoadCallback;
import adunit.InterstitialAdUnit;

import adutil.AdUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import functions.Action;
import functions.ValueCallback;

import runtime.RuntimeChecks;

public final class InterAdsManagerKt {
    // Bits of mask choose which optional arguments are replaced by their defaults
    public static void loadInterstitialAd$default(Context context, InterstitialAdUnit adUnit, q0_2 callback, AdAction action, int mask) {
        // Mask bit 2 sets flag to true, bit 4 drops callback and bit 8 drops action; extraAction
        // is always null. E.g. mask 6 yields flag true, callback null, action kept.
        loadInterstitialAd(context, adUnit, (mask & 2) != 0, (mask & 4) != 0 ? null : callback, (mask & 8) != 0 ? null : action, null);
    }

    @Keep
    public static final void loadInterstitialAd(final Context context, final AdUnit ADUnit, boolean flag, final ValueCallback callback, final Action action, final Action extraAction) {
        RuntimeChecks.checkNotNullParameter("<this>", context);
        RuntimeChecks.checkNotNullParameter("ADUnit", ADUnit);
        // Returns before any request, so neither the callback nor the actions run in this case.
        if (AdUtils.isAdsDisabled(context) || !AdUtils.canRequestAds(context)) {
            return;
        }
        // getAdUnitIDAM returns a string resource id, resolved here through the context.
        String string = context.getString(ADUnit.getAdUnitIDAM());
        RuntimeChecks.checkNotNullExpressionValue("ADUnit.adUnitIDAM.let { this.getString(it) }", string);

        InterstitialAd.load(context, string, new AdRequest.Builder().build(), new InterAdLoadCallback(context, ADUnit, flag, callback, action, extraAction));
    }
}
