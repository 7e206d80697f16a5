package consent

import app.ads.ConsentManager
import app.ads.ConsentTimeoutTimer
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import kotlin.jvm.internal.Ref

/**
 * A failed consent update: unless the timeout or the success listener already went on (the
 * shared flag), the flow goes on without consent.
 */
class ConsentFailureCallback(
    val consentManager: ConsentManager,
    val isAdsConsentComplete: Ref.BooleanRef,
    val adsConsentTimeOutTimer: ConsentTimeoutTimer,
    val callback: () -> Unit
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        ConsentManager.log("onConsentInfoUpdateFailure: ${error.errorCode} ${error.message}")
        if (!isAdsConsentComplete.element) {
            isAdsConsentComplete.element = true
            adsConsentTimeOutTimer.cancel()
            callback()
        }
    }
}
