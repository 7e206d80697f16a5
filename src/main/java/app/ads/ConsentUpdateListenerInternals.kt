// Out of the build (pom.xml build.excludes): the Firebase Remote Config fetch continuation that was
// merged into ConsentUpdateListener (its then()), kept verbatim. Firebase internals; nothing calls it.
package app.ads

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.ads.mediation.unity.k_2
import configerrors.ConfigClientException
import configerrors.ConfigFetchException
import configfetch.ConfigFetcher
import installations.InstallationAuthToken
import java.util.Date
import java.util.HashMap

/**
 *
 * The same fields also serve a remote config fetch continuation: fetcher, installation id task,
 * installation token task, fetch date and custom headers, in that order.
 */
class ConsentUpdateListenerInternals(
    val consentManager: Any?,
    val isAdsConsentComplete: Any?,
    val adsConsentTimeOutTimer: Any?,
    val context: Any?,
    val unityCallback: Any?
) : Continuation<Any, Task<Any>> {
    /**
     * Fails with ConfigClientException when either installation task failed. The id task is
     * checked first, so its error is the one reported when both failed.
     */
    override fun then(task: Task<Any>): Task<Any> {
        val date = context as Date
        val customHeaders = unityCallback as HashMap<String, String>
        val fetcher = consentManager as ConfigFetcher
        val installationIdTask = isAdsConsentComplete as Task<*>
        val result: Task<Any>
        if (!installationIdTask.isSuccessful) {
            result = Tasks.forException(
                ConfigClientException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.exception
                )
            )
        } else {
            val tokenTask = adsConsentTimeOutTimer as Task<*>
            if (!tokenTask.isSuccessful) {
                result = Tasks.forException(
                    ConfigClientException(
                        "Firebase Installations failed to get installation auth token for fetch.",
                        tokenTask.exception
                    )
                )
            } else {
                // Both tasks succeeded here, so their results can be read.
                val installationId = installationIdTask.result as String
                val token = (tokenTask.result as InstallationAuthToken).token
                result = try {
                    // A ConfigFetchException thrown here becomes a failed task instead of
                    // propagating to the caller.
                    val outcome = fetcher.fetchFromBackend(installationId, token, date, customHeaders)
                    // Only a fresh backend result (status 0) is written to the cache
                    if (outcome.status != 0) {
                        Tasks.forResult<Any>(outcome)
                    } else {
                        // The continuation runs only after the cache write succeeds. A failed
                        // write fails the returned task.
                        fetcher.configsCache.put(outcome.configs)
                            .onSuccessTask(fetcher.executor, k_2(outcome, 15)) as Task<Any>
                    }
                } catch (e: ConfigFetchException) {
                    Tasks.forException(e)
                }
            }
        }
        return result
    }
}
