package ads

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.ads.AdHelper
import app.ads.AdPlacement
import app.ads.AlreadyLoadedDenial

// The ad layer under the names some screens import it by (one implementation: app.ads).
typealias AdManager = app.ads.AdManager
typealias AppOpenAdHolder = app.ads.AppOpenAdHolder
typealias ConsentManager = app.ads.ConsentManager

fun isAdsRemoved(context: Context) = AdHelper.isAdsRemoved(context)

fun isPremiumUser(context: Context) = AdHelper.isPremiumUser(context)

fun View.hide() = AdHelper.hide(this)

fun AdPlacement.loadInScreenAd(
    onSuccess: () -> Any?, manager: AdManager, container: FrameLayout?, owner: LifecycleOwner,
    onDismiss: () -> Any?, onLoad: (Any?) -> Any?
) = manager.loadInScreenAd(this, onSuccess, manager, container, owner, onDismiss, onLoad)

/** The shared "interstitial already taken" flag (AlreadyLoadedDenial.instance.state). */
object AdConfigHolder {
    @JvmField
    val instance: AlreadyLoadedDenial = AlreadyLoadedDenial.instance
}

object AdState {
    @JvmField
    val current: AlreadyLoadedDenial = AlreadyLoadedDenial.instance
}

/** The app-open gate that AppOpenLifecycleObserver reads: off while a dialog must not be covered. */
object AppOpenAdGate {
    const val KEY = "showOpenAd"

    @JvmStatic
    fun setEnabled(context: Context, enabled: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, enabled).apply()
    }
}

/** Hears a full-screen preload's result (true when loaded) and logs it. */
class AdLoadListener(val target: Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        AdHelper.logDebug("AdLoadListener $kind: loaded=$result")
    }
}
