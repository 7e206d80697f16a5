package app.ads

import android.app.Activity
import android.os.Build
import host.HostActivity
import kotlin.jvm.functions.Function0

/**
 * kind 0 treats manager as an AppOpenAdHolder, any other value as an InterstitialAdHolder; a
 * mismatch throws ClassCastException.
 */
class AdShowAction(
            val manager: Any,
            val activity: Activity,
            val stopLoading: androidx.lifecycle.MutableLiveData<Any?>?,
            val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val appOpenAdHolder = manager as AppOpenAdHolder
                if (Build.VERSION.SDK_INT >= 35) {
                    appOpenAdHolder.ad?.setImmersiveMode(true)
                }
                val ad = appOpenAdHolder.ad
                if (ad != null) {
                    ad.show(activity)
                } else {
                    // Reading the placement fails if it was never assigned
                    appOpenAdHolder.adConfigManager.name
                    appOpenAdHolder.adConfigManager.adConfig.adType
                    // Without an ad, a null stopLoading is skipped here.
                    stopLoading?.k(Unit)
                }
            }
            else -> {
                AdHelper.logDebug("doneClick: onDone")
                val adHolder = manager as InterstitialAdHolder
                if (Build.VERSION.SDK_INT >= 35) {
                    adHolder.ad?.setImmersiveMode(true)
                }
                val ad = adHolder.ad
                if (ad != null) {
                    // Any activity that is not a HostActivity throws ClassCastException.
                    ad.show(activity as HostActivity)
                } else {
                    AdHelper.logDebug("doneClick: Ad show denied: Ad is null")
                    // Reading the placement fails if it was never assigned
                    adHolder.adConfigManager.name
                    adHolder.adConfigManager.adConfig.adType
                    // Unlike the app-open branch, a null stopLoading throws here.
                    stopLoading!!.k(Unit)
                }
            }
        }
    }
}
