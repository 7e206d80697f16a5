package app.ads

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import anim.AnimatorHolder
import app.common.isNetworkAvailable
import app.denial.AdDenial
import app.splash.SplashTask
import com.google.firebase.analytics.FirebaseAnalytics
import com.hm.admanagerx.AdConfig
import host.HostActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity

/**
 * The ad layer's helpers (also reached as AdUtils and the ads.* functions): the
 * premium and remove-ads flags, logging, the network check, the observers that carry ad events to
 * a screen, and the loading dialog shown before a full-screen ad.
 */
object AdHelper {
    const val TAG = "AdsManagerX"

    /** Default-preferences keys; "is_removeAds" is the one the billing listener writes too. */
    const val KEY_REMOVE_ADS = "is_removeAds"
    const val KEY_PREMIUM = "is_premium"

    @Volatile
    @JvmStatic
    var isFullScreenAdShowing = false
        private set

    @Volatile
    @JvmStatic
    var isAdShowing = false
        private set

    @Volatile
    @JvmStatic
    var isAppStarted = false
        private set

    @JvmStatic
    fun isPremiumUser(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_PREMIUM, false)

    /** Premium users have no ads either. */
    @JvmStatic
    fun isAdsRemoved(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REMOVE_ADS, false) || isPremiumUser(context)

    @JvmStatic
    fun isAdFree(context: Context): Boolean = isAdsRemoved(context)

    @JvmStatic
    fun setPremium(context: Context, premium: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_PREMIUM, premium).apply()
    }

    @JvmStatic
    fun setRemoveAds(context: Context, removed: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_REMOVE_ADS, removed).apply()
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

    /** True when no ad may be asked for: disabled in the config, removed by purchase, or offline. */
    @JvmStatic
    fun shouldSkipAds(context: Context, config: AdConfig): Boolean =
        !config.isAdShow || isAdsRemoved(context) || !isNetworkAvailable(context)

    @JvmStatic
    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    @JvmOverloads
    fun logError(message: String, tag: String = TAG) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun log(message: String) = logDebug(message)

    @JvmStatic
    fun logFirebaseEvent(context: Context, name: String) {
        logDebug("event: $name")
        FirebaseAnalytics.getInstance(context).logEvent(name, null)
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    @JvmStatic
    fun setFullScreenAdShowing(context: Context, showing: Boolean) {
        isFullScreenAdShowing = showing
    }

    @JvmStatic
    fun setAdShowing(activity: Activity, showing: Boolean) {
        isAdShowing = showing
    }

    @JvmStatic
    fun setAppStarted(context: Context, started: Boolean) {
        isAppStarted = started
    }

    @JvmStatic
    fun setSystemBarsVisible(activity: Activity, visible: Boolean) {
        val window = activity.window ?: return
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (visible) controller.show(WindowInsetsCompat.Type.systemBars())
        else controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * A LiveData whose values reach fn while owner is at least started (values set earlier wait
     * for it); the observer goes with the owner.
     */
    @JvmStatic
    fun observeOnce(owner: LifecycleOwner, fn: (Any?) -> Any?): MutableLiveData<Any?> {
        val liveData = MutableLiveData<Any?>()
        liveData.observe(owner, Observer { fn(it) })
        return liveData
    }

    @JvmStatic
    fun onActivityResumed(owner: LifecycleOwner, fn: (Any?) -> Any?): MutableLiveData<Any?> = observeOnce(owner, fn)

    /** Starts the request now when the ad SDK is ready; before that it waits for refreshAdsLoop. */
    @JvmStatic
    fun registerAdLiveData(placement: AdPlacement, showLiveData: MutableLiveData<Any?>) {
        if (AdManager.adReady) showLiveData.k(Unit)
        else AdManager.adRequests[placement.name] = showLiveData
    }

    @JvmStatic
    fun attachAd(placement: AdPlacement, showLiveData: MutableLiveData<Any?>) = registerAdLiveData(placement, showLiveData)

    /** Replays, on the main thread, the requests queued before the SDK was ready. */
    @JvmStatic
    suspend fun refreshAdsLoop() {
        val iterator = AdManager.adRequests.entries.iterator()
        while (iterator.hasNext()) {
            val request = iterator.next()
            iterator.remove()
            withContext(Dispatchers.Main) { request.value.k(Unit) }
        }
    }

    @JvmStatic
    fun dispatchCallback(value: Any?) {
        logDebug("dispatchCallback: $value")
    }

    /** Empties container when the owner is destroyed. */
    @JvmStatic
    fun attachLifecycleObserver(container: FrameLayout?, owner: LifecycleOwner) {
        val observerRef = Ref.ObjectRef<Any?>()
        val observer = LifecycleObserverAdapter(container, observerRef, owner)
        observerRef.element = observer
        owner.lifecycle.addObserver(observer)
    }

    /** Shows layout (a shimmer or loading placeholder) in container until the ad replaces it. */
    @JvmStatic
    fun showShimmerPlaceholder(context: Context, container: FrameLayout, layout: Int) {
        container.removeAllViews()
        if (layout != 0) LayoutInflater.from(container.context).inflate(layout, container, true)
        container.visibility = View.VISIBLE
    }

    /**
     * With isShowLoadingBeforeAd and a loaded ad, a full-screen dialog with layout shows for one
     * second and then onShown runs; otherwise onShown runs at once and no dialog is returned.
     * onSecond runs when the dialog is dismissed. Destroying the activity first dismisses the
     * dialog and drops onShown.
     */
    @JvmStatic
    fun showLoadingDialog(
        config: AdConfig, loaded: Boolean, activity: HostActivity, layout: Int,
        onShown: () -> Unit, onSecond: () -> Unit
    ): Dialog? {
        val dialogRef = Ref.ObjectRef<Any?>()
        val animatorRef = Ref.ObjectRef<Any?>()
        val observer = LifecycleObserverAdapter(animatorRef, dialogRef, activity)
        val done = ShowAdAction(onShown, activity, dialogRef, observer, 0)
        if (!config.isShowLoadingBeforeAd || !loaded || activity.isFinishing) {
            onShown()
            return null
        }
        setAdShowing(activity, true)
        activity.lifecycle.addObserver(observer)
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(if (layout != 0) layout else R.layout.layout_full_screen_ad_loading)
        dialog.setCancelable(false)
        dialog.setOnShowListener(DialogShowListener(activity, 2))
        dialog.setOnDismissListener { onSecond() }
        dialogRef.element = dialog
        val animator = ValueAnimator.ofInt(0, 100).setDuration(1000L)
        animatorRef.element = AnimatorHolder(animator)
        var finished = false
        animator.addUpdateListener {
            if (it.animatedFraction >= 1f && !finished) {
                finished = true
                done()
            }
        }
        dialog.show()
        animator.start()
        return dialog
    }

    /**
     * The splash's full-screen ad: loaded for the placement (SplashTask 5 marks it loaded, 6 marks
     * the attempt over) and shown once, as soon as it has loaded; the splash timer goes on meanwhile.
     */
    @JvmStatic
    fun setAds(activity: SplashActivity, placement: AdPlacement) {
        var shown = false
        AdManager.loadFullScreenAd(activity, placement, {
            SplashTask(activity, 5).invoke()
            if (!shown && !activity.isFinishing) {
                shown = true
                AdManager.showFullScreenAd(activity, placement, null, null, null, null, null, null)
            }
        }, null, SplashTask(activity, 6))
    }
}

typealias AdUtils = AdHelper

typealias ActivityHelper = AdHelper

object AdConstants {
    const val TAG = AdHelper.TAG
}

/** The denial type's "no reason": the request may go on. */
object ShowDenial {
    @JvmField
    val NONE: AdDenial = object : AdDenial() {
        override fun toString() = "Ad request allowed."
    }
}

/** Sets the value: at once on the main thread, posted from any other. */
fun <T> MutableLiveData<T>.k(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

fun logDebug(message: String) = AdHelper.logDebug(message)

fun logInfo(message: String) = AdHelper.logInfo(message)

fun isNetworkAvailable(context: Context) = AdHelper.isNetworkAvailable(context)

fun observeOnce(owner: LifecycleOwner, fn: (Any?) -> Any?) = AdHelper.observeOnce(owner, fn)

fun registerAdLiveData(placement: AdPlacement, showLiveData: MutableLiveData<Any?>) =
    AdHelper.registerAdLiveData(placement, showLiveData)

fun dispatchCallback(value: Any?) = AdHelper.dispatchCallback(value)

fun showLoadingDialog(
    config: AdConfig, loaded: Boolean, activity: HostActivity, layout: Int, onShown: () -> Unit, onSecond: () -> Unit
) = AdHelper.showLoadingDialog(config, loaded, activity, layout, onShown, onSecond)
