package app.ads

import app.splash.SplashTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs when Mobile Ads has initialised: ads become ready, the callback runs on the main thread,
 * then the requests queued meanwhile are replayed.
 */
class AdShowCoroutine(val callback: SplashTask?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AdManager.adReady = true
        withContext(Dispatchers.Main) { callback?.invoke() }
        AdHelper.refreshAdsLoop()
    }
}
