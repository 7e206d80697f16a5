package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.denial.AdDenial
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.hm.admanagerx.AdConfig
import host.HostActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp

/** Whether the app has an activity in the resumed state. */
object AppLifecycleState {
    val isResumed: Boolean
        get() = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}

/**
 * One placement's full-screen ad (kept in AdManager's maps): its load, its denials, its loading
 * dialog and the caller's event LiveDatas, which FullScreenCallbackWrapper fires.
 */
abstract class FullScreenAdHolder<A : Any>(
    @JvmField val application: PDFConvertorApp,
    var adConfigManager: AdPlacement
) {
    var ad: A? = null
    var time: Long? = null
    var preloadTime = 0L
    var showCount = 0
    var isLoading = false
    @JvmField
    var loadingDialog: Dialog? = null
    val appLifecycleStateProvider = AppLifecycleState
    private val tracker = AdTracker(this)

    @JvmField
    var onLoaded: MutableLiveData<Any?>? = null
    @JvmField
    var onFailed: MutableLiveData<Any?>? = null
    var showLiveData: MutableLiveData<Any?>? = null
    var closedLiveData: MutableLiveData<Any?>? = null
    var dismissedLiveData: MutableLiveData<Any?>? = null
    var impressionEvent: MutableLiveData<Any?>? = null

    val context: Context get() = application
    val adConfig: AdConfig get() = adConfigManager.adConfig
    val placement: AdPlacement get() = adConfigManager

    // The same events under the names the SDK callback wrapper and the load code use.
    var showEvent: MutableLiveData<Any?>?
        get() = showLiveData
        set(value) { showLiveData = value }
    var dismissEvent: MutableLiveData<Any?>?
        get() = closedLiveData
        set(value) { closedLiveData = value }
    var clickEvent: MutableLiveData<Any?>?
        get() = dismissedLiveData
        set(value) { dismissedLiveData = value }
    var loadedCallback: MutableLiveData<Any?>?
        get() = onLoaded
        set(value) { onLoaded = value }
    var failedCallback: MutableLiveData<Any?>?
        get() = onFailed
        set(value) { onFailed = value }

    /** Older than fullScreenAdTime ms. */
    val isExpired: Boolean
        get() = time?.let { it + adConfig.fullScreenAdTime < System.currentTimeMillis() } ?: true

    /** Why the ad may not show now, or ShowDenial.NONE. */
    fun denial(): AdDenial = when {
        !adConfig.isAdShow -> AdsDisabledDenial.instance
        AdHelper.isAdsRemoved(context) -> PremiumDenial.instance
        !AdManager.adReady -> InitFailedDenial.instance
        adConfig.fullScreenAdSessionCount in 1..showCount -> SessionLimitDenial.instance
        else -> ShowDenial.NONE
    }

    /**
     * Why no ad may be loaded now: a show denial, offline, a load running, a fresh ad at hand, or
     * (with fullScreenAdLoadOnCount) too few skipped shows yet.
     */
    fun loadDenial(): AdDenial {
        val showDenial = denial()
        return when {
            showDenial != ShowDenial.NONE -> showDenial
            !isNetworkAvailable(context) -> OfflineDenial.instance
            isLoading -> LoadingDenial.instance
            ad != null && !isExpired -> AlreadyLoadedDenial.instance
            adConfig.fullScreenAdLoadOnCount > 0 && showCount < adConfig.fullScreenAdLoadOnCount -> LoadCountDenial(showCount.toLong())
            else -> ShowDenial.NONE
        }
    }

    /**
     * Loads the placement's ad unless a denial applies. onLoaded gets the ad (also when a fresh one
     * is already there); onFailed gets the reason. The fourth slot is unused here.
     */
    fun loadAd(placement: AdPlacement, onLoaded: MutableLiveData<Any?>?, onFailed: MutableLiveData<Any?>?, extra: Any?) {
        adConfigManager = placement
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        val reason = loadDenial()
        if (reason != ShowDenial.NONE) {
            logInfo("${placement.name}_${adConfig.adType} $reason")
            if (reason is AlreadyLoadedDenial) onLoaded?.k(ad) else onFailed?.k(reason.toString())
            return
        }
        isLoading = true
        preloadTime = System.currentTimeMillis()
        request(context, adConfig.adId)
    }

    protected abstract fun request(context: Context, adUnitId: String)

    protected fun loaded(loadedAd: A) {
        isLoading = false
        ad = loadedAd
        time = System.currentTimeMillis()
        logDebug("${adConfigManager.name}_${adConfig.adType} Ad loaded")
        onLoaded?.k(loadedAd)
    }

    protected fun failed(error: LoadAdError) {
        isLoading = false
        ad = null
        AdHelper.logError("${adConfigManager.name}_${adConfig.adType} Ad failed to load ${error.message}")
        onFailed?.k(error.message)
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Runs once the ad covers the screen: the loading dialog behind it is closed. */
    fun update() = hideLoading()

    /** After a show (dismissed or failed): the dialog goes and the caller's show events are dropped. */
    open fun reset() {
        hideLoading()
        showLiveData = null
        closedLiveData = null
        dismissedLiveData = null
    }

    open fun onShowFailed() {}

    fun tracker() = tracker
}

/** Counts a holder's shows, failed shows, impressions and clicks. */
class AdTracker(private val holder: FullScreenAdHolder<*>) {
    var shows = 0
    var showFailures = 0
    var impressions = 0
    var clicks = 0

    fun trackAdShow() { shows++ }
    fun trackAdShowFailed() { showFailures++; holder.onShowFailed() }
    fun trackAdImpression() { impressions++ }
    fun trackAdClicked() { clicks++ }
}

class InterstitialAdHolder(application: PDFConvertorApp, placement: AdPlacement) :
    FullScreenAdHolder<InterstitialAd>(application, placement) {
    /** The caller's event for a shown ad: the SDK's impression reaches it (Home counts it). */
    var fullScreenContentCallback: MutableLiveData<Any?>?
        get() = impressionEvent
        set(value) { impressionEvent = value }
    var runnable: (() -> Unit)? = null
    private var stopLoading: MutableLiveData<Any?>? = null

    /** A failed show goes on as an ad not shown does: the show's stop-loading event. */
    val failureCallback: (() -> Unit)?
        get() = stopLoading?.let { event -> { event.k(Unit) } }

    override fun reset() {
        super.reset()
        fullScreenContentCallback = null
        runnable = null
        stopLoading = null
    }

    override fun request(context: Context, adUnitId: String) {
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.fullScreenContentCallback = FullScreenCallbackWrapper(this@InterstitialAdHolder, 1)
                loaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
        })
    }

    fun showFullScreenAd(activity: HostActivity, onLoaded: MutableLiveData<Any?>?, onFailed: MutableLiveData<Any?>?, stopLoading: MutableLiveData<Any?>) {
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        this.stopLoading = stopLoading
        AdShowAction(this, activity, stopLoading, 1).invoke()
    }
}

class RewardedAdHolder(application: PDFConvertorApp, placement: AdPlacement) :
    FullScreenAdHolder<RewardedAd>(application, placement) {
    var failLiveData: MutableLiveData<Any?>? = null

    /** Gets the RewardItem when earned, false when the ad could not show. */
    var rewardEvent: MutableLiveData<Any?>? = null

    val rewardedAd: RewardedAd? get() = ad

    override fun request(context: Context, adUnitId: String) {
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.fullScreenContentCallback = FullScreenCallbackWrapper(this@RewardedAdHolder, 2)
                loaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
        })
    }

    fun showFullScreenAd(activity: HostActivity, reward: MutableLiveData<Any?>?, onFailed: MutableLiveData<Any?>?, stopLoading: MutableLiveData<Any?>) {
        rewardEvent = reward
        this.onFailed = onFailed
        ShowAdAction(this, activity, reward, stopLoading, 1).invoke()
    }

    override fun onShowFailed() {
        failLiveData?.k(Unit)
        rewardEvent?.k(false)
    }
}

/**
 * An app-open ad. At app level (adConfig.isAppOpenAdAppLevel) it follows the app: the activity
 * last started, and on each return to the foreground (when the "showOpenAd" gate is on) the
 * saved request is run again, which loads if needed and shows the ad over that activity.
 */
class AppOpenAdHolder(application: PDFConvertorApp, placement: AdPlacement) :
    FullScreenAdHolder<AppOpenAd>(application, placement) {
    var activity: Activity? = null
    var isShowing = false
    var failureEvent: MutableLiveData<Any?>? = null
    @JvmField
    var onShown: MutableLiveData<Any?>? = null
    @JvmField
    var onClosed: MutableLiveData<Any?>? = null
    @JvmField
    var requestContext: Context = application
    @JvmField
    var requestAdUnit: String = placement.adConfig.adId
    @JvmField
    var requestName: String = placement.name
    @JvmField
    var requestConfig: AdConfig = placement.adConfig
    val lifecycleObserver = AppOpenLifecycleObserver(this)

    var isShowingAd: Boolean
        get() = isShowing
        set(value) { isShowing = value }
    var dialog: Dialog?
        get() = loadingDialog
        set(value) { loadingDialog = value }

    init {
        if (placement.adConfig.isAppOpenAdAppLevel) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            application.registerActivityLifecycleCallbacks(AdActivityLifecycleCallbacks(this))
        }
    }

    override fun request(context: Context, adUnitId: String) {
        AppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.fullScreenContentCallback = FullScreenCallbackWrapper(this@AppOpenAdHolder, 0)
                loaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
        })
    }

    /** The foreground request: loads when needed, then shows over the tracked activity. */
    fun loadAd(
        context: Context, adUnit: String, name: String, config: AdConfig,
        onLoaded: MutableLiveData<Any?>?, onShown: MutableLiveData<Any?>?, onClosed: MutableLiveData<Any?>?
    ) {
        requestContext = context
        requestAdUnit = adUnit
        requestName = name
        requestConfig = config
        this.onLoaded = onLoaded
        this.onShown = onShown
        this.onClosed = onClosed
        if (isShowing || AdHelper.isFullScreenAdShowing || denial() != ShowDenial.NONE) return
        if (ad != null && !isExpired) {
            showOverActivity()
            return
        }
        if (isLoading || !isNetworkAvailable(context)) return
        isLoading = true
        AppOpenAd.load(context, adUnit, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.fullScreenContentCallback = FullScreenCallbackWrapper(this@AppOpenAdHolder, 0)
                loaded(ad)
                showOverActivity()
            }

            override fun onAdFailedToLoad(error: LoadAdError) = failed(error)
        })
    }

    private fun showOverActivity() {
        val current = activity ?: return
        showEvent = onShown
        dismissEvent = onClosed
        AdShowAction(this, current, null, 0).invoke()
    }

    /** A screen's show: the loading dialog, then the ad, or stopLoading when it cannot show. */
    fun show(
        activity: HostActivity, showLiveData: MutableLiveData<Any?>, closedLiveData: MutableLiveData<Any?>,
        failedLiveData: MutableLiveData<Any?>, dismissedLiveData: MutableLiveData<Any?>,
        runnable: MutableLiveData<Any?>, stopLoading: MutableLiveData<Any?>
    ) {
        this.showLiveData = showLiveData
        this.closedLiveData = closedLiveData
        this.dismissedLiveData = dismissedLiveData
        failureEvent = failedLiveData
        if (isShowing || denial() != ShowDenial.NONE || ad == null) {
            stopLoading.k(Unit)
            return
        }
        hideLoading()
        loadingDialog = showLoadingDialog(adConfig, true, activity, adConfig.fullScreenAdLoadingLayout,
            { AdShowAction(this, activity, stopLoading, 0).invoke() }, { runnable.k(Unit) })
    }
}
