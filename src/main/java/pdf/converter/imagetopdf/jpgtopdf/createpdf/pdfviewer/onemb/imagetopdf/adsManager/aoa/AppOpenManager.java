/*
 * Shows an app-open ad when the process comes to the foreground, if the preference flags and ad
 * utility checks allow it, and otherwise asks for one to be loaded. The constructor registers the
 * manager as a process lifecycle observer, so onStart runs on each ON_START event. On start, it
 * first saves a first-open timestamp in the inherited preferences unless the delay is NONE. It
 * then passes a chain of early returns before either showing the cached ad with a content callback
 * or calling loadAd, which hands the result to a load callback.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.adsManager.aoa;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Objects;

import base.AdManagerBase;

import callbacks.AppOpenContentCallback;
import callbacks.AppOpenLoadCallback;

import delay.InitialDelay;

import listener.AppOpenListener;

import logging.Logger;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp;

import util.AdUtils;

public final class AppOpenManager extends AdManagerBase implements LifecycleObserver {

    public final String adUnitId;
    public final AdRequest adRequest;
    public final int orientation;

    public AppOpenManager(PDFConvertorApp application, InitialDelay delayConfig, String adUnitId, AdRequest adRequest) {
        super(application);

        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
        listener = null;

        // Registers for process lifecycle events so that the annotated onStart below is invoked on
        // ON_START.
        ProcessLifecycleOwner.T.Q.addObserver(this);
        initialDelay = delayConfig;
    }

    public final AppOpenListener listener;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        // Remember the first time the app was opened unless no initial delay applies
        if (!Objects.equals(initialDelay, InitialDelay.NONE)) {
            SharedPreferences prefs = preferences;
            String key = firstOpenTimeKey;
            long savedTime = prefs.getLong(key, 0);

            // A missing key reads as 0, so the timestamp is written only on the first start that
            // has a delay, and later starts keep that first value.
            if (savedTime == 0) {
                prefs.edit().putLong(key, AdManagerBase.now()).apply();
            }
        }
        Application application = appContext;
        if (AdUtils.isAdFree(application)) return;

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        if (!defaultSharedPreferences.getBoolean("is_show_app_open_ad", true)) return;

        if (!AdUtils.canShowAd(application)) return;

        // When isOutside is set, the call below runs and this start neither shows nor loads an ad.
        if (defaultSharedPreferences.getBoolean("isOutside", false)) {
            com.bumptech.glide.d_2.m(application, false);
            return;
        }
        if (defaultSharedPreferences.getBoolean("isInterAdShow", false)) return;

        // All four conditions must hold to show the ad. The content callback is attached before
        // show so that full-screen events reach this manager.
        if (!isShowingAd && isAdAvailable() && isInitialDelayOver() && currentActivity != null) {
            if (appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this));
            }
            if (appOpenAd != null) {
                Activity activity = currentActivity;
                appOpenAd.show(activity);
            }

        } else {
            Logger.log();

            if (!isInitialDelayOver()) {
                Logger.log();
            }

            // This reduces to delayType != 2 or the delay being over. For example, type 2 with the
            // delay still running loads nothing, while any other type loads at once.
            if (initialDelay.delayType != 2 || (initialDelay.delayType == 2 && isInitialDelayOver())) {
                loadAd();
            }

            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    public void loadAd() {
        // Returns early when an ad is already cached, so repeated starts send no duplicate
        // request. The result arrives later through AppOpenLoadCallback, which is given this
        // manager.
        if (isAdAvailable()) return;

        AppOpenLoadCallback callback = new AppOpenLoadCallback(this);
        AppOpenAd.load(
                appContext,    // Context
                adUnitId,      // Ad Unit ID
                adRequest,     // Ad Request
                orientation,   // APP_OPEN_AD_ORIENTATION_PORTRAIT
                callback       // AppOpenAdLoadCallback
        );
        Logger.log();
    }
}
