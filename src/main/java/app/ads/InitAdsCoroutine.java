package app.ads;

import app.coroutine.CoroutineScope;
import app.splash.SplashTask;
import app.intrinsics.CoroutineSingletons;
import app.lambdas.SuspendLambda;
import app.functions.Function2;
import app.core.Unit;
import app.continuation.Continuation2;
import com.bumptech.glide.d_2;

import com.google.android.gms.ads.MobileAds;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp;

/**
 * Coroutine body that starts Mobile Ads initialization for the app. Completion is handled by
 * InitCompleteListener, which holds the splash callback.
 */
public final class InitAdsCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        SplashTask callback = this.callback;
        // Each run gets a new instance carrying the same app and callback.
        return new InitAdsCoroutine(app, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds the coroutine and runs its body at once, returning Unit.
        InitAdsCoroutine coroutine = (InitAdsCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.P(result);
        SplashTask callback = this.callback;
        InitCompleteListener listener = new InitCompleteListener(callback);
        PDFConvertorApp app = this.app;
        // Returns right away; the listener runs later, when initialization completes.
        MobileAds.initialize(app, listener);
        return Unit.INSTANCE;
    }

    public final PDFConvertorApp app;
    public final SplashTask callback;

    public InitAdsCoroutine(PDFConvertorApp app, SplashTask callback, Continuation2 completion) {
        // Arity 2 matches the scope and continuation taken by invoke.
        super(2, completion);
        this.app = app;
        this.callback = callback;
    }
}
