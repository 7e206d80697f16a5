/*
 * Each time the body runs, hands the activity with placement INTER_CREATED_OPEN_V43 to
 * AdManager.loadAdWithLifecycle. Its body and its result match LoadInterstitialAd's.
 */
package app.convertor.tasks;

import app.ads.AdManager;
import app.ads.AdPlacement;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity;

public final class PreloadInterstitialAd extends B6.i implements J6.p_2 {
    public final PDFConvertorActivity activity;

    public PreloadInterstitialAd(PDFConvertorActivity obj, z6.d_2 completion) {
        super(2, completion);
        this.activity = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        A6.a_2 coroutineSingletons = A6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.P(obj);
        AdManager adManager = AdManager.INSTANCE;
        // AdManager.INSTANCE is passed in explicitly as the first argument of the static call.
        AdManager.loadAdWithLifecycle(adManager, this.activity, AdPlacement.INTER_CREATED_OPEN_V43);
        return v6.w_2.a;
    }

    @Override
    public final z6.d_2 create(Object value, z6.d_2 completion) {
        return new PreloadInterstitialAd(this.activity, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A fresh task is built via create for each invoke and run straight away. The unit value
        // is returned whatever the body gave back.
        PreloadInterstitialAd task = (PreloadInterstitialAd) create((U6.C_2) coroutineScope, (z6.d_2) continuation);
        v6.w_2 unit = v6.w_2.a;
        task.invokeSuspend(unit);
        return unit;
    }
}
