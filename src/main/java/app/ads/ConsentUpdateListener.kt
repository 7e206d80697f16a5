package app.ads

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.ads.mediation.unity.k_2
import configerrors.ConfigClientException
import configerrors.ConfigFetchException
import configfetch.ConfigFetcher
import installations.InstallationAuthToken
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Called when consent info has been successfully updated.
 * Shows the consent form when ads can't be requested yet, otherwise continues directly.
 *
 * The same fields also serve a remote config fetch continuation: fetcher, installation id task,
 * installation token task, fetch date and custom headers, in that order.
 * */
class ConsentUpdateListener(
    val consentManager: Any?,
    val isAdsConsentComplete: Any?,
    val adsConsentTimeOutTimer: Any?,
    val context: Any?,
    val unityCallback: Any?
) : ConsentInformation.OnConsentInfoUpdateSuccessListener, Continuation<Any, Task<Any>> {
    /**
     * Runs at most once per flow. The timeout timer shares the same flag, so whichever of the two
     * finishes first proceeds and the other does nothing.
     */
    override fun onConsentInfoUpdateSuccess() {
        val consentManager = consentManager as ConsentManager
        val consentInformation = consentManager.consentInformation
        ConsentManager.log("onConsentInfoUpdatedListener: ${consentInformation.canRequestAds()}")

        val isAdsConsentComplete = isAdsConsentComplete as Ref.BooleanRef
        if (!isAdsConsentComplete.element) {
            // Set before cancelling the timer so that a late onFinish sees the flag and does not
            // run the callback a second time.
            isAdsConsentComplete.element = true

            // ✅ Cancel timeout
            (adsConsentTimeOutTimer as ConsentTimeoutTimer).cancel()

            val unityCallback = unityCallback as k_2

            // ✅ Check if already given
            if (consentInformation.canRequestAds()) {
                ConsentManager.log("onConsentInfoUpdatedListener: else Ads can be requested directly.")
                unityCallback.a()
                return
            }

            // ✅ Load & show consent form
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                context as SplashActivity,
                ConsentDismissListener(consentManager, unityCallback)
            )
        }
    }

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
