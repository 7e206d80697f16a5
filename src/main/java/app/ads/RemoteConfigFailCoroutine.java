/*
 * Coroutine body run when the remote config fetch fails: it logs the exception message under the
 * initRemoteConfing tag and tells the splash callback false. create rebuilds it with the same
 * error and callback. invoke creates it and runs it immediately, returning Unit.
 */
package app.ads;

import android.util.Log;

import app.coroutine.CoroutineScope;
import app.splash.SplashCallback;
import app.intrinsics.CoroutineSingletons;
import app.lambdas.SuspendLambda;
import app.functions.Function2;
import app.core.Unit;
import app.continuation.Continuation2;
import com.bumptech.glide.d_2;

public final class RemoteConfigFailCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new RemoteConfigFailCoroutine(error, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoteConfigFailCoroutine coroutine = (RemoteConfigFailCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.P(suspendResult);
        Exception e = this.error;
        StringBuilder sb = new StringBuilder("Firebase fetch failed: ");
        // If getMessage returns null, append writes the text "null", so the log reads "Firebase
        // fetch failed: null".
        sb.append(e.getMessage());
        Log.e("initRemoteConfing", sb.toString());
        // Sends false, the same value RemoteConfigSuccessCoroutine sends on a timeout, so the
        // callback cannot tell a failure from a timeout.
        this.callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    public final SplashCallback callback;
    public final Exception error;

    public RemoteConfigFailCoroutine(Exception error, SplashCallback callback, Continuation2 completion) {
        super(2, completion);
        this.error = error;
        this.callback = callback;
    }
}
