/*
 * When the task body runs, passes the activity and the INTER_CREATED_OPEN_V43 placement to
 * AdManager.loadAdWithLifecycle, then returns the unit value.
 */
package app.convertor.tasks;

import app.ads.AdManager;
import app.ads.AdPlacement;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class LoadInterstitialAd extends B6.i implements J6.p_2 {
    public final PDFConvertorActivity activity;

    public LoadInterstitialAd(PDFConvertorActivity obj, z6.d_2 completion) {
        super(2, completion);
        this.activity = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        AdManager adManager = AdManager.INSTANCE;
        // The static method takes the AdManager singleton as its first argument instead of being
        // called on it.
        AdManager.loadAdWithLifecycle(adManager, this.activity, AdPlacement.INTER_CREATED_OPEN_V43);
        return v6.w_2.a;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new LoadInterstitialAd(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke makes a fresh task through create, runs it at once and returns the unit value,
        // ignoring the body's result.
        LoadInterstitialAd task = (LoadInterstitialAd) create((U6.C_2) coroutineScope, (z6.d_2) continuation);
        v6.w_2 unit = v6.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
