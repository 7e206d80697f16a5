/*
 * Coroutine body that starts Mobile Ads SDK initialization for the app and passes the splash task
 * on through InitCompleteListener. create copies the app and callback into a new instance for a
 * given completion. invoke builds that instance and runs it at once. invokeSuspend makes the SDK
 * call and finishes without suspending.
 */
package app.ads;

import kotlinx.coroutines.CoroutineScope;
import app.splash.SplashTask;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import com.google.android.gms.ads.MobileAds;

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp;

public final class InitAdsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SplashTask callback = this.callback;
        return new InitAdsCoroutine(app, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InitAdsCoroutine coroutine = (InitAdsCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is ignored and Unit is returned directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any SDK call is made.
        ResultKt.throwOnFailure(result);
        SplashTask callback = this.callback;
        InitCompleteListener listener = new InitCompleteListener(callback);
        PDFConvertorApp app = this.app;
        // initialize returns at once and reports completion later through the listener, so this
        // body ends before ads are ready.
        MobileAds.initialize(app, listener);
        return Unit.INSTANCE;
    }

    public final PDFConvertorApp app;
    public final SplashTask callback;

    public InitAdsCoroutine(PDFConvertorApp app, SplashTask callback, Continuation completion) {
        super(2, completion);
        this.app = app;
        this.callback = callback;
    }
}
