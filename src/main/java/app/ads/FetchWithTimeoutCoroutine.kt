package app.ads

import app.splash.SplashCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

suspend fun FirebaseRemoteConfig.fetchWithTimeout(
    callback: SplashCallback
) {
    try {
        // Caps the fetch at 8000 ms, cancelling it once that passes.
        val activated = withTimeout(8000L) {
            awaitFetchAndActivate()
        }
        // Both callbacks always run on the main thread, whatever dispatcher the caller uses.
        withContext(Dispatchers.Main) {
            callback.onRemoteConfigLoaded(activated)
        }
    } catch (e: Exception) {
        // A timeout is reported here as well
        withContext(Dispatchers.Main) {
            callback.onRemoteConfigFailed(e)
        }
    }
}
