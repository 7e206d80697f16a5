/*
 * Receives the Mobile Ads initialization-complete callback and launches AdShowCoroutine with the
 * stored splash task.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;
import app.splash.SplashTask;

public final class InitCompleteListener implements OnInitializationCompleteListener {

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // A new scope is created on each callback, so the launched job belongs to no
        // lifecycle-bound scope and nothing here cancels it.
        CoroutineScope scopeHolder = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
        // Starts AdShowCoroutine in a new scope on the default dispatcher, passing along
        // the splash callback.
        BuildersKt.launch(scopeHolder, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AdShowCoroutine(this.callback));
    }

    public final SplashTask callback;

    public InitCompleteListener(SplashTask callback) {
        this.callback = callback;
    }
}
