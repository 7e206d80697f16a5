/*
 * Handles a successful UMP consent info update in the splash flow. Constructor values are untyped
 * and cast on use, so each must be a ConsentManager, BooleanRef, ConsentTimeoutTimer,
 * SplashActivity and a no-argument function in that order, or a ClassCastException follows. It
 * claims the shared completion flag, stops the timeout timer, and then either continues at once or
 * gives the completion callback to the consent form's dismiss listener.
 */
package app.ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import kotlin.jvm.internal.Ref

/**
 * Called when consent info has been successfully updated.
 * Shows the consent form when ads can't be requested yet, otherwise continues directly.
 * */
class ConsentUpdateListener(
    val consentManager: Any?,
    val isAdsConsentComplete: Any?,
    val adsConsentTimeOutTimer: Any?,
    val context: Any?,
    val onInitializationComplete: Any?
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        val consentManager = consentManager as ConsentManager
        val consentInformation = consentManager.consentInformation
        ConsentManager.log("onConsentInfoUpdatedListener: ${consentInformation.canRequestAds()}")

        val isAdsConsentComplete = isAdsConsentComplete as Ref.BooleanRef
        // If the timeout already fired and set the flag, completion has run and this late update
        // is ignored.
        if (!isAdsConsentComplete.element) {
            isAdsConsentComplete.element = true

            // ✅ Cancel timeout
            (adsConsentTimeOutTimer as ConsentTimeoutTimer).cancel()

            val onInitializationComplete = onInitializationComplete as () -> Unit

            // ✅ Check if already given
            if (consentInformation.canRequestAds()) {
                ConsentManager.log("onConsentInfoUpdatedListener: else Ads can be requested directly.")
                onInitializationComplete()
                return
            }

            // ✅ Load & show consent form
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                context as SplashActivity,
                ConsentDismissListener(consentManager, onInitializationComplete)
            )
        }
    }

}
