/*
 * Routes ad requests by placement. Load calls fetch a remote config and, by its ad type, register
 * live data wrapped by observeOnce around a load action. Show calls look up the loaded holder in
 * per-type maps keyed by placement name and drive it through loading dialogs, show counters and
 * callbacks. AdManager is the single object callers use: it adds forwarding forms and in-screen
 * (native, banner) handling. AbstractAdManager holds the maps and the full-screen load and show
 * logic. initialize sets application, which throws if read before that.
 */
package app.ads

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.splash.SplashTask
import app.ui.BaseLocaleActivity
import host.HostActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AdManager : AbstractAdManager() {

        @Volatile
        var adReady = false

        /** The one manager, for callers that ask for it. */
        val instance: AdManager get() = this

        /** The forms some callers use, with the manager passed first. */
        @JvmStatic
        fun loadAdWithLifecycle(manager: AdManager, lifecycleOwner: LifecycleOwner, adConfigManager: AdPlacement) =
            manager.loadAdWithLifecycle(lifecycleOwner, adConfigManager)

        /**
         * This form loads rather than shows: it forwards to loadAppOpenAd, which sets the type to
         * app_open and calls loadFullScreenAd.
         */
        @JvmStatic
        fun showAppOpenAd(manager: AdManager, activity: BaseLocaleActivity, adConfigManager: AdPlacement) =
            manager.loadAppOpenAd(activity, adConfigManager)

        fun initialize(
            context: PDFConvertorApp,
            isTestMode: Boolean,
            splashTask: SplashTask?,
        ) {
            // Must come before any read of application, a lateinit that throws until it is set.
            application = context

            adReady = false
            // With isTestMode, adReady stays false here and InitAdsCoroutine is launched on a new
            // scope on Dispatchers.Default, so initialize returns before that work ends. Otherwise
            // adReady becomes true at once.
            if (isTestMode) {
                val scope = CoroutineScope(Dispatchers.Default)
                // The returned Job is not kept, so nothing here can cancel or wait for the
                // coroutine.
                scope.launch(
                    block = InitAdsCoroutine(
                        context, splashTask,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
            } else {
                adReady = true
            }
        }

        /**
         * If interstitialAds holds an entry under this name, that holder's own placement replaces
         * the argument. isAdReady then picks the map by adConfigSource.adType. For example, a
         * placement named X whose source type is "inter" is ready only when interstitialAds[X].ad
         * is non-null.
         */
        fun canShowAd(adConfigManager: AdPlacement): Boolean {

            val interstitialAdState = interstitialAds[adConfigManager.name]
            val actualAdPlacement =
                interstitialAdState?.adConfigManager ?:
                adConfigManager
            return isAdReady(actualAdPlacement)
        }


        /**
         * The type comes from the banner holder's mAdConfigManager when one is stored under this
         * name, else from the argument, and it is read from adConfig rather than adConfigSource. A
         * native placement counts when its nativeAds holder has an ad, and a banner one when its
         * holder reports isLoaded. A missing holder or any other type gives false.
         */
        fun isAdAvailable(
            adConfigManager: AdPlacement
        ): Boolean {

            return when ((bannerAds[adConfigManager.name]?.mAdConfigManager ?: adConfigManager).adConfig.adType
            ) {
                "native" -> {
                    nativeAds[adConfigManager.name]?.ad != null
                }
                "banner" -> {
                    bannerAds[adConfigManager.name]?.isLoaded ?: false
                }
                else -> {
                    false
                }
            }
        }

        fun showAd(
            activity: HostActivity,
            adConfigManager: AdPlacement,
            onSuccess: () -> Unit,
            onFailure: () -> Unit,
            onDismiss: () -> Unit,
        ) {
            // Checked before readiness, so with ads removed onFailure fires even when an ad is
            // loaded.
            if(AdHelper.isAdsRemoved(activity)){
                onFailure()
            }
            else if (canShowAd(adConfigManager)) {
                // The slots are onDismiss, onFailure, onSuccess, onClick and onClose. The caller's
                // onFailure also fills the last two. onClick becomes showFullScreenAd's
                // splashTask4, so it is what that method calls directly when no holder is stored,
                // and it backs stopLoadingLive.
                showInterstitialAd(
                    activity, adConfigManager,
                    onDismiss,
                    { onFailure() },
                    { onSuccess() },
                    { onFailure() },
                    { onFailure() }
                )
            } else {
                onFailure()
            }
        }

        /**
         * Loads an in-screen ad for the placement. Only the remote types "native" and "banner"
         * register anything. For any other type nothing is registered and none of the callbacks
         * passed here is used.
         */
        fun loadInScreenAd(adConfigManager : AdPlacement,
                           onSuccess: () -> Unit,frameLayout: FrameLayout?, lifecycleOwner: LifecycleOwner,
                           onDismiss:() -> Unit,onLoad:((Any?) -> Unit)?){
            // A null frameLayout skips AdHelper.show, but the load still runs and AdLoadAction
            // receives the null.
            if(frameLayout != null)  {
            AdHelper.show(frameLayout)
            }
            val adResponse = adConfigManager.adConfig.fetchAdConfigFromRemote(adConfigManager.name)
        // Copied onto the shared adConfig before branching, so isAdAvailable and later callers
        // read the remote type and id.
        adConfigManager.adConfig.adType = adResponse.adType
        adConfigManager.adConfig.adId = adResponse.adId
        AdHelper.logDebug("loadInScreenAdWithTypeCheckExperiment: 45454554 ${adResponse.adType} ${adConfigManager.adConfig.adId}")
        when (adResponse.adType) {
            "native" -> {
                AdHelper.registerAdLiveData(
                    adConfigManager,
            AdHelper.observeOnce(lifecycleOwner,AdLoadAction(adConfigManager,onDismiss, this,frameLayout, lifecycleOwner,onSuccess, { onLoad?.invoke(it) }))
            )
            }
            "banner" -> {
                // This branch passes frameLayout and lifecycleOwner ahead of the manager, unlike
                // the native branch. Keep each argument order as written.
                AdHelper.registerAdLiveData(
                    adConfigManager,
                    AdHelper.observeOnce(lifecycleOwner,AdLoadAction(adConfigManager,onDismiss, frameLayout, lifecycleOwner, this,onSuccess, { onLoad?.invoke(it) }))
                )
            }
        }
            }

        /** The form with the manager passed third (the in-screen ads of home, camera, created). */
        @JvmStatic
        fun loadInScreenAd(
            adConfigManager: AdPlacement, onSuccess: () -> Any?, manager: AdManager, frameLayout: FrameLayout?,
            lifecycleOwner: LifecycleOwner, onDismiss: () -> Any?, onLoad: (Any?) -> Any?
        ) = manager.loadInScreenAd(adConfigManager, { onSuccess() }, frameLayout, lifecycleOwner, { onDismiss() }, { onLoad(it) })

        /** The same form where the callbacks take a failure's message (Home's list rows): onLoad hears of the load (true). */
        @JvmStatic
        fun loadInScreenAd(
            adConfigManager: AdPlacement, onFailed: (String) -> Unit, manager: AdManager, frameLayout: FrameLayout?,
            lifecycleOwner: LifecycleOwner, onDismiss: (String) -> Unit, onLoad: (Any?) -> Any?
        ) = manager.loadInScreenAd(adConfigManager, { onLoad(true) }, frameLayout, lifecycleOwner, { onDismiss("") }, { onFailed(it.toString()) })

        /**
         * Overwrites adConfig.adType on the shared placement, so every later user of it sees
         * "app_open", then loads with no callbacks.
         */
        fun loadAppOpenAd(
            activity: BaseLocaleActivity,
            adConfigManager: AdPlacement) {
            adConfigManager.adConfig.adType = "app_open"
            loadFullScreenAd(activity, adConfigManager, null, null, null)
        }

        /** The convertor's name for loadAdWithLifecycle. */
        fun loadInterstitial(lifecycleOwner: LifecycleOwner, adConfigManager: AdPlacement) =
            loadAdWithLifecycle(lifecycleOwner, adConfigManager)

        /**
         * Loads with no callbacks. Which full-screen type loads is decided inside loadFullScreenAd
         * by the remote config, not by the caller.
         */
        fun loadAdWithLifecycle(
            lifecycleOwner: LifecycleOwner,
            adConfigManager: AdPlacement) {
            loadFullScreenAd(lifecycleOwner, adConfigManager,
                null,
                null,null)
        }


        /**
         * Uses the rewardedAds holder's placement when one exists. It passes onDismiss only as
         * showFullScreenAd's onResult, which just the "rewarded" branch reads. Under "inter" or
         * "app_open", onDismiss is never called.
         */
        fun showAdForActivity(activity: HostActivity, adConfigManager: AdPlacement, onDismiss: ((Any?) -> Unit)?) {
            val rewardedAdHolder = rewardedAds[adConfigManager.name]
            val actualAdPlacement =
                rewardedAdHolder?.adConfigManager ?: adConfigManager
            showFullScreenAd(activity, actualAdPlacement, null,null,null,onDismiss,null, null)
        }

        fun showRewardedAd (activity: HostActivity,
                            adConfigManager: AdPlacement, onDismiss: ((Any?) -> Unit)?
        ) {
            // Loads rather than shows: it marks the shared placement as "rewarded" and hands
            // onDismiss to loadFullScreenAd as its onResult.
            adConfigManager.adConfig.adType = "rewarded"
            loadFullScreenAd(activity, adConfigManager, null, onDismiss, null)
        }

        /**
         * Callbacks are renamed on the way to showFullScreenAd: onDismiss to onClose, onFailure to
         * splashTask, onSuccess to splashTask2, onClose to splashTask3 and onClick to splashTask4,
         * with onResult null. Under "inter" these become the holder's closedLiveData,
         * showLiveData, fullScreenContentCallback, the no-network runnable and stopLoadingLive.
         */
        fun showInterstitialAd(
            activity: HostActivity,
            adConfigManager: AdPlacement, onDismiss: (() -> Unit)?= null, onFailure: () -> Unit, onSuccess: () -> Unit,
            onClick: () -> Unit,
            onClose: () -> Unit,
        ) {
            val interstitialAdHolder = interstitialAds[adConfigManager.name]
            val actualAdPlacement = interstitialAdHolder?.adConfigManager ?: adConfigManager
            showFullScreenAd(activity, actualAdPlacement,
                onDismiss, onFailure, onSuccess,
                null, onClose, onClick)
        }
    }

/**
 * Holds the per-type holder maps and the full-screen load and show logic that AdManager builds on.
 * Each map is a ConcurrentHashMap keyed by placement name, so one name has at most one holder per
 * type.
 */
abstract class AbstractAdManager {

    /**
     * Set by AdManager.initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var application: PDFConvertorApp

    /**
     * canShowAd, showAdForActivity and showInterstitialAd read a stored holder's own
     * adConfigManager in place of the placement they were passed.
     */
    val interstitialAds = ConcurrentHashMap<String, InterstitialAdHolder>()
    val nativeAds = ConcurrentHashMap<String, NativeAdHolder>()
    val bannerAds = ConcurrentHashMap<String, BannerAdHolder>()
    val rewardedAds = ConcurrentHashMap<String, RewardedAdHolder>()
    val appOpenAds = ConcurrentHashMap<String, AppOpenAdHolder>()

    val pendingRequests = ArrayList<PendingShowRequest>()

    /** Load requests made before the SDK was ready, replayed by AdHelper.refreshAdsLoop. */
    val adRequests = ConcurrentHashMap<String, MutableLiveData<Any?>>()


    /**
     * Branches on adConfigSource.adType. "inter", "rewarded" and "app_open" each check their own
     * map for a non-null ad under the placement name. Native, banner or any other type answers
     * false.
     */
    fun isAdReady(type: AdPlacement): Boolean {

        return when (type.adConfigSource.adType) {

            "inter" ->
                interstitialAds[type.name]?.ad != null


            "rewarded" ->
                rewardedAds[type.name]?.ad != null


            "app_open" ->
                appOpenAds[type.name]?.ad != null

            else -> false
        }
    }


    /**
     * Fetches the remote config by placement name. For the three full-screen types it registers
     * live data whose observer, bound to lifecycleOwner through observeOnce, is a
     * FullScreenAdAction. That action carries the callbacks and a kind: 0 for "inter", 1 for
     * "rewarded", 2 for "app_open". Any other type does nothing after the fetch.
     */
    fun loadFullScreenAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdPlacement,
        onLoaded: (() -> Unit)?,
        onResult: ((Any?) -> Unit)?,
        onDenied: (() -> Unit)?
    ) {

        logDebug("loadFullScreenAdWithTypeCheck: 4544543636364    ${adConfigManager.name}")
        val adConfig = adConfigManager.adConfigSource.let {
            it.fetchAdConfigFromRemote(adConfigManager.name)
        }
        logDebug("loadFullScreenAdWithTypeCheck: 344334  ${adConfigManager.name}  ${adConfig.adType}")
        // The kind given to FullScreenAdAction is the only difference among the three branches.
        when (adConfig.adType) {
            "inter" -> {

                registerAdLiveData(
                    adConfigManager,
                    showLiveData = observeOnce(
                        lifecycleOwner,
                        FullScreenAdAction(
                            adConfigManager,
                            onDenied,
                            this,
                            lifecycleOwner,
                            onLoaded,
                            onResult,
                            0
                        )
                    )
                )
            }


            "rewarded" -> {
                registerAdLiveData(
                    adConfigManager,

                    showLiveData = observeOnce(
                        lifecycleOwner,
                        FullScreenAdAction(
                            adConfigManager,
                            onDenied,
                            this,
                            lifecycleOwner,
                            onLoaded,
                            onResult,
                            1
                        )
                    )
                )
            }


            "app_open" -> {
                registerAdLiveData(
                    adConfigManager, showLiveData = observeOnce(
                        lifecycleOwner,
                        FullScreenAdAction(
                            adConfigManager,
                            onDenied,
                            this,
                            lifecycleOwner,
                            onLoaded,
                            onResult,
                            2
                        )
                    )
                )
            }


        }

    }


    /**
     * Shows a stored ad by the placement's adConfigSource.adType. By position: onClose feeds
     * closedLiveData, splashTask feeds showLiveData, and splashTask2 feeds the content or fail
     * callback. onResult feeds the reward (rewarded only), splashTask3 the no-network runnable
     * (inter only), and splashTask4 stopLoadingLive. Types other than the three do nothing.
     */
    fun showFullScreenAd(
        activity: HostActivity,
        adConfigManager: AdPlacement,
        onClose: (() -> Any?)?,
        splashTask: (() -> Any?)?,
        splashTask2: (() -> Any?)?,
        onResult: ((Any?) -> Unit)?,
        splashTask3: (() -> Any?)?,
        splashTask4: (() -> Any?)?


    ) {

        when (adConfigManager.adConfigSource.adType) {

            "inter" -> {

                val interstitialAdHolder = interstitialAds[adConfigManager.name]

                if (interstitialAdHolder != null) {

                    // Each callback is wrapped by observeOnce bound to activity. dismissedLiveData
                    // and callback both go to dispatchCallback rather than to a caller's callback.
                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val fullScreenContentCallback = observeOnce(activity) { splashTask2?.invoke() }
                    val callback = observeOnce(activity, ::dispatchCallback)
                    val runnable: () -> Unit = { splashTask3?.invoke() }
                    val stopLoadingLive = observeOnce(activity) { splashTask4?.invoke() }
                    logDebug("doneClick: loadingDialog?.isShowing: ${interstitialAdHolder.loadingDialog?.isShowing}")
                    // While this holder's loading dialog is showing, the call goes no further: the
                    // new wrappers are dropped and the earlier ones stay on the holder, so a
                    // second dialog cannot open.
                    if (interstitialAdHolder.loadingDialog?.isShowing != true) {
                        // Stored before the checks below, so even a denied or skipped call
                        // replaces the wrappers the holder uses next.
                        interstitialAdHolder.showLiveData = showLiveData
                        interstitialAdHolder.closedLiveData = closedLiveData
                        interstitialAdHolder.dismissedLiveData = dismissedLiveData
                        interstitialAdHolder.fullScreenContentCallback = fullScreenContentCallback

                        // Without network, splashTask3 runs at once and the call still goes on to
                        // the checks; the same runnable is then kept on the holder.
                        if (!isNetworkAvailable(interstitialAdHolder.context)) {
                            runnable()
                        }

                        interstitialAdHolder.runnable = { runnable() }

                        when {
                            // Showing only goes on when no denial reason applies
                            interstitialAdHolder.denial() != ShowDenial.NONE -> {
                                stopLoadingLive.k(Unit)
                            }
                            // Skips calls while showCount is below fullScreenAdCount, adding one
                            // each time. With fullScreenAdCount 3 and fullScreenAdLoadOnCount 1,
                            // calls at counts 0, 1 and 2 are skipped. A call at count 1 with no ad
                            // starts loadAd, and the fourth call reaches the dialog. showCount is
                            // not reset in this method.
                            interstitialAdHolder.showCount < interstitialAdHolder.adConfig.fullScreenAdCount -> {
                                logInfo("${interstitialAdHolder.adConfigManager.name}_${interstitialAdHolder.adConfigManager.adConfigSource.adType} Ad show denied: current count is ${interstitialAdHolder.showCount}")

                                // Uses the count before it is incremented, and needs
                                // fullScreenAdLoadOnCount above zero, so 0 turns reloading off.
                                if (interstitialAdHolder.ad == null && interstitialAdHolder.adConfig.fullScreenAdLoadOnCount > 0 && interstitialAdHolder.showCount == interstitialAdHolder.adConfig.fullScreenAdLoadOnCount) {

                                    // Reuses the holder's own placement and callbacks, so the
                                    // reload reports through the same loadedCallback and
                                    // failedCallback as earlier loads.
                                    interstitialAdHolder.loadAd(interstitialAdHolder.adConfigManager, interstitialAdHolder.loadedCallback, interstitialAdHolder.failedCallback, null)
                                }

                                interstitialAdHolder.showCount++
                                stopLoadingLive.k(Unit)

                            }
                            else -> {
                                // Hides the holder's earlier loading UI before the new dialog is
                                // stored in loadingDialog, which then blocks reentry at the check
                                // above.
                                interstitialAdHolder.hideLoading()
                                logDebug("doneClick: showLoadingBeforeAd")
                                // The boolean says whether an ad was present when the dialog
                                // opened. The first lambda holds the show decision; the second
                                // reaches dispatchCallback through callback.
                                interstitialAdHolder.loadingDialog = showLoadingDialog(
                                    interstitialAdHolder.adConfig,
                                    interstitialAdHolder.ad != null,
                                    activity,
                                    interstitialAdHolder.adConfig.fullScreenAdLoadingLayout,
                                    {
                                        // The ad is read when the lambda runs. It is skipped if
                                        // missing, or if the app is not resumed and the ad is
                                        // older than fullScreenAdTime. With time 10000,
                                        // fullScreenAdTime 3000 and now 14000, 13000 < 14000 skips
                                        // the show. While resumed, age is not checked. time must
                                        // be non-null whenever an ad is set and the app is not
                                        // resumed, or !! throws.
                                        if ((interstitialAdHolder.ad == null) or
                                            (
                                                    interstitialAdHolder.ad != null &&
                                                            !interstitialAdHolder.appLifecycleStateProvider.isResumed
                                                            &&
                                                            interstitialAdHolder.time!! +
                                                            (interstitialAdHolder.adConfig.fullScreenAdTime)
                                                            <
                                                            System.currentTimeMillis())
                                        ) {

                                            stopLoadingLive.k(Unit)

                                        } else {
                                            // stopLoadingLive goes to the holder's show as its
                                            // last argument, the same object the skip paths use.
                                            interstitialAdHolder.showFullScreenAd(
                                                activity,
                                                interstitialAdHolder.loadedCallback,
                                                interstitialAdHolder.failedCallback,
                                                stopLoadingLive
                                            )
                                        }
                                    },
                                    {
                                        callback.k(Unit)

                                    },

                                    )
                            }
                        }
                    }
                } else {
                    // With no stored holder, splashTask4 is called directly instead of through
                    // stopLoadingLive.
                    splashTask4?.invoke()
                }
            }


            "rewarded" -> {


                val rewardedAdHolder = rewardedAds[adConfigManager.name]

                if (rewardedAdHolder != null) {

                    // Wrapped as for interstitials, plus rewardLiveData around onResult. This
                    // branch has no network check and no runnable.
                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val failLiveData = observeOnce(activity) { splashTask2?.invoke() }
                    val rewardLiveData = observeOnce(activity) { onResult?.invoke(it) }
                    val callback = observeOnce(activity, ::dispatchCallback)
                    val stopLoadingLive = observeOnce(activity) { splashTask4?.invoke() }
                    if (rewardedAdHolder.loadingDialog?.isShowing != true) {

                        rewardedAdHolder.showLiveData = showLiveData
                        rewardedAdHolder.closedLiveData = closedLiveData
                        rewardedAdHolder.dismissedLiveData = dismissedLiveData
                        // failLiveData takes the slot the interstitial branch gives to
                        // fullScreenContentCallback.
                        rewardedAdHolder.failLiveData = failLiveData
                        when {
                            // Showing only goes on when no denial reason applies
                            rewardedAdHolder.denial() != ShowDenial.NONE -> {
                                stopLoadingLive.k(Unit)
                            }
                            // Shows once showCount reaches fullScreenAdCount, as for
                            // interstitials. With a count of 2, calls at showCount 0 and 1 are skipped.
                            rewardedAdHolder.showCount >= rewardedAdHolder.adConfig.fullScreenAdCount -> {
                                // Unlike the interstitial branch, hideLoading is not called before
                                // the new dialog is stored.
                                rewardedAdHolder.loadingDialog = showLoadingDialog(
                                    rewardedAdHolder.adConfig,
                                    rewardedAdHolder.ad != null,
                                    activity,
                                    rewardedAdHolder.adConfig.fullScreenAdLoadingLayout,
                                    {
                                        when {
                                            // The same age rule as for interstitials: a missing
                                            // ad, or a not-resumed app with time plus
                                            // fullScreenAdTime before now, means no show.
                                            rewardedAdHolder.ad == null || (rewardedAdHolder.ad != null && !rewardedAdHolder.appLifecycleStateProvider.isResumed &&
                                                    rewardedAdHolder.time!! + (rewardedAdHolder.adConfig.fullScreenAdTime) < System.currentTimeMillis()) -> {
                                                // k is called on rewardLiveData with false, then on
                                                // stopLoadingLive with Unit.
                                                rewardLiveData.k(false)
                                                stopLoadingLive.k(Unit)
                                            }
                                            else -> {
                                                // rewardLiveData goes where the interstitial branch
                                                // passes loadedCallback.
                                                rewardedAdHolder.showFullScreenAd(activity, rewardLiveData, rewardedAdHolder.failedCallback, stopLoadingLive)
                                            }
                                        }
                                    },
                                    { callback.k(Unit) }
                                )
                                logDebug("loadingDialog: ${rewardedAdHolder.loadingDialog} outer")
                            }
                            else -> {
                                logInfo("${rewardedAdHolder.adConfigManager.name}_${rewardedAdHolder.adConfigManager.adConfigSource.adType} Ad show denied: current count is ${rewardedAdHolder.showCount}")
                                // The same reload rule as for interstitials, checked before
                                // showCount is incremented.
                                if (rewardedAdHolder.ad == null && rewardedAdHolder.adConfig.fullScreenAdLoadOnCount > 0 && rewardedAdHolder.showCount == rewardedAdHolder.adConfig.fullScreenAdLoadOnCount) {
                                    rewardedAdHolder.loadAd(rewardedAdHolder.adConfigManager, rewardedAdHolder.loadedCallback, rewardedAdHolder.failedCallback, null)
                                }
                                rewardedAdHolder.showCount++
                                stopLoadingLive.k(Unit)
                            }

                        }
                    }
                } else {
                    splashTask4?.invoke()
                }

            }


            "app_open" -> {
                val appOpenHolder = appOpenAds[adConfigManager.name]

                if (appOpenHolder != null) {
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val failedLiveData = observeOnce(activity) { splashTask2?.invoke() }
                    val runnable = observeOnce(activity, ::dispatchCallback)
                    val stopLoadingLiveData = observeOnce(activity) { splashTask4?.invoke() }
                    // App-open shows have no loading-dialog check, denial or counting here; all
                    // six wrappers go to the holder's show in one call.
                    appOpenHolder.show(
                        activity,
                        showLiveData,
                        closedLiveData,
                        failedLiveData,
                        dismissedLiveData,
                        runnable,
                        stopLoadingLiveData
                    )
                } else {
                    splashTask4?.invoke()
                }
            }
        }
    }
}
