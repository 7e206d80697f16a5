/*
 * Coroutine body run when the remote config fetch returns. A null result counts as a timeout and
 * is reported as false; any non-null result counts as success and is reported as true. Both
 * outcomes are logged under initRemoteConfing. create and invoke follow the failure coroutine's
 * pattern and run the body at once.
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

public final class RemoteConfigSuccessCoroutine extends SuspendLambda implements Function2 {

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        SplashCallback callback = this.callback;
        return new RemoteConfigSuccessCoroutine(result, callback, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemoteConfigSuccessCoroutine coroutine = (RemoteConfigSuccessCoroutine) create((CoroutineScope) scope, (Continuation2) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object suspendResult) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        d_2.P(suspendResult);
        Unit unit = Unit.INSTANCE;
        Boolean successValue = this.result;
        SplashCallback callback = this.callback;
        // Only nullness decides the outcome: a result of Boolean.FALSE still logs "Firebase fetch
        // successful" and sends true.
        if (successValue == null) {
            Log.e("initRemoteConfing", "Firebase fetch timeout");
            callback.invoke(Boolean.FALSE);
        } else {
            // Logged with Log.e like the failure and timeout paths, so all three outcomes share
            // one tag and level.
            Log.e("initRemoteConfing", "Firebase fetch successful");
            callback.invoke(Boolean.TRUE);
        }
        return unit;
    }

    public final SplashCallback callback;
    public final Boolean result;

    public RemoteConfigSuccessCoroutine(Boolean result, SplashCallback callback, Continuation2 completion) {
        super(2, completion);
        this.result = result;
        this.callback = callback;
    }
}
