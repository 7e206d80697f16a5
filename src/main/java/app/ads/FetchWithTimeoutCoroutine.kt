/*
 * Runs a remote config fetch-and-activate capped at eight seconds and hands the Boolean outcome to
 * a splash callback on the main dispatcher; any exception reports false instead. The class wraps
 * this call as a suspend function taking a CoroutineScope, which it ignores, and it also ignores
 * the continuation it is given.
 */
package app.ads

import app.splash.SplashCallback
import app.remoteconfig.RemoteConfig as FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

suspend fun FirebaseRemoteConfig.fetchWithTimeout(
    callback: SplashCallback
) {
    try {
        // The 8000 ms limit covers only the fetch, not the later callback dispatch.
        val activated = withTimeout(8000L) {
            awaitFetchAndActivate()
        }
        // Switching to Main runs the callback on the main thread whichever dispatcher the caller
        // used.
        withContext(Dispatchers.Main) {
            callback.invoke(activated)
        }
    } catch (e: Exception) {
        // A timeout is reported here as well
        withContext(Dispatchers.Main) {
            callback.invoke(false)
        }
    }
}

/** The splash's fetch as a coroutine body (SplashTask type 4 launches it). */
class FetchWithTimeoutCoroutine(
    val remoteConfig: FirebaseRemoteConfig,
    val callback: SplashCallback,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = remoteConfig.fetchWithTimeout(callback)
}
