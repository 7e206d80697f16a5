package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.coroutine.AppDispatchers;
import app.coroutine.BuildersKt;
import app.splash.SplashTask;
import app.dispatch.CoroutineDispatcher;
import app.scope.CoroutineScopeHolder;
import app.scope.DispatchersDefault;

public final class InitCompleteListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        CoroutineDispatcher dispatcher = AppDispatchers.defaultDispatcher;
        CoroutineScopeHolder scopeHolder = BuildersKt.createScope(DispatchersDefault.dispatcher);
        // Starts AdShowCoroutine in a new scope on DispatchersDefault.dispatcher, passing along
        // the splash callback.
        BuildersKt.launch(3, new AdShowCoroutine(this.callback, null), scopeHolder, null);
    }

    public final SplashTask callback;

    public InitCompleteListener(SplashTask callback) {
        this.callback = callback;
    }
}
