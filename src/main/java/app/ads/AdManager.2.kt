package app.ads

import androidx.lifecycle.LifecycleOwner
import host.HostActivity
import app.splash.SplashTask
import java.util.concurrent.ConcurrentHashMap
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp

/**
 * Base class that keeps ad holders per placement and routes load and show requests by the
 * placement's adType string ("inter", "rewarded", "app_open").
 */
abstract class AdManager {

    lateinit var application: PDFConvertorApp

    /**
     * Each map is keyed by placement name, so a placement has at most one holder of each kind.
     */
    val interstitialAds = ConcurrentHashMap<String, InterstitialAdHolder>()
    val nativeAds = ConcurrentHashMap<String, NativeAdHolder>()
    val bannerAds = ConcurrentHashMap<String, BannerAdHolder>()
    val rewardedAds = ConcurrentHashMap<String, RewardedAdHolder>()
    val appOpenAds = ConcurrentHashMap<String, AppOpenAdHolder>()

    val pendingRequests = ArrayList<PendingShowRequest>()


    /**
     * True only when a holder exists for this placement and its ad is loaded. Unknown ad types
     * always give false.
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
     * Registers a FullScreenAdAction for the placement. The integer passed selects the kind: 0
     * interstitial, 1 rewarded, 2 app open.
     */
    fun loadFullScreenAd(
        lifecycleOwner: LifecycleOwner,
        adConfigManager: AdPlacement,
        splashTask2: SplashTask?,
        onResult: ((Boolean?) -> Unit)?,
        splashTask: SplashTask?
    ) {

        logDebug("loadFullScreenAdWithTypeCheck: 4544543636364    ${adConfigManager.name}")
        // The adType that picks the branch comes from the remote config for this placement name.
        val adConfig = adConfigManager.adConfigSource.let {
            it.fetchAdConfigFromRemote(adConfigManager.name)
        }
        logDebug("loadFullScreenAdWithTypeCheck: 344334  ${adConfigManager.name}  ${adConfig.adType}")
        // Any other adType registers nothing, so onResult is never called from here.
        when (adConfig.adType) {
            "inter" -> {

                registerAdLiveData(
                    adConfigManager,
                    showLiveData = observeOnce(
                        lifecycleOwner,
                        FullScreenAdAction(
                            adConfigManager,
                            splashTask,
                            this,
                            lifecycleOwner,
                            splashTask2,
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
                            splashTask,
                            this,
                            lifecycleOwner,
                            splashTask2,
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
                            splashTask,
                            this,
                            lifecycleOwner,
                            splashTask2,
                            onResult,
                            2
                        )
                    )
                )
            }


        }

    }


    /**
     * Shows the placement's ad, or reports through the stop-loading callback (splashTask4) when it
     * cannot.
     */
    fun showFullScreenAd(
        activity: HostActivity,
        adConfigManager: AdPlacement,
        onClose: (() -> Unit)?,
        splashTask: (() -> Unit)?,
        splashTask2: (() -> Unit)?,
        onResult: ((Boolean?) -> Unit)?,
        splashTask3: (() -> Unit)?,
        splashTask4: (() -> Unit)?


    ) {

        when (adConfigManager.adConfigSource.adType) {

            "inter" -> {

                // With no holder for this placement, the stop-loading callback runs at once.
                val interstitialAdHolder = interstitialAds[adConfigManager.name]

                if (interstitialAdHolder != null) {

                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val fullScreenContentCallback = observeOnce(activity) { splashTask2?.invoke() }
                    val callback = observeOnce(activity, ::dispatchCallback)
                    val runnable: () -> Unit = { splashTask3?.invoke() }
                    val stopLoadingLive = observeOnce(activity) { splashTask4?.invoke() }
                    logDebug("doneClick: loadingDialog?.isShowing: ${interstitialAdHolder.loadingDialog?.isShowing}")
                    // While a loading dialog is already up, the request is dropped and none of the
                    // callbacks fire. This keeps a second dialog or a double show from starting.
                    if (interstitialAdHolder.loadingDialog?.isShowing != true) {
                        interstitialAdHolder.showLiveData = showLiveData
                        interstitialAdHolder.closedLiveData = closedLiveData
                        interstitialAdHolder.dismissedLiveData = dismissedLiveData
                        interstitialAdHolder.fullScreenContentCallback = fullScreenContentCallback

                        // Offline, splashTask3 runs at once, yet the show attempt below still goes
                        // ahead.
                        if (!isNetworkAvailable(interstitialAdHolder.context)) {
                            runnable()
                        }

                        // The holder keeps the same action so it can run it later.
                        interstitialAdHolder.runnable = { runnable() }

                        when {
                            // Showing only goes on when no denial reason applies
                            interstitialAdHolder.denial() != ShowDenial.NONE -> {
                                stopLoadingLive.k(Unit)
                            }
                            // Skipped calls are counted until showCount reaches fullScreenAdCount.
                            // With a count of 3, the first three calls (showCount 0, 1, 2) show
                            // nothing and the fourth shows.
                            interstitialAdHolder.showCount < interstitialAdHolder.adConfig.fullScreenAdCount -> {
                                logInfo("${interstitialAdHolder.adConfigManager.name}_${interstitialAdHolder.adConfigManager.adConfigSource.adType} Ad show denied: current count is ${interstitialAdHolder.showCount}")

                                // Preloads when the skip count hits fullScreenAdLoadOnCount and no
                                // ad is loaded. Zero disables this.
                                if (interstitialAdHolder.ad == null && interstitialAdHolder.adConfig.fullScreenAdLoadOnCount > 0 && interstitialAdHolder.showCount == interstitialAdHolder.adConfig.fullScreenAdLoadOnCount) {

                                    interstitialAdHolder.loadAd(interstitialAdHolder.adConfigManager, interstitialAdHolder.loadedCallback, interstitialAdHolder.failedCallback, null)
                                }

                                interstitialAdHolder.showCount++
                                stopLoadingLive.k(Unit)

                            }
                            else -> {
                                // Any previous loading dialog is closed before a new one replaces
                                // it.
                                interstitialAdHolder.hideLoading()
                                logDebug("doneClick: showLoadingBeforeAd")
                                interstitialAdHolder.loadingDialog = showLoadingDialog(
                                    interstitialAdHolder.adConfig,
                                    interstitialAdHolder.ad != null,
                                    activity,
                                    interstitialAdHolder.adConfig.fullScreenAdLoadingLayout,
                                    {
                                        // Abort when no ad is loaded, or when the app isn't
                                        // resumed and the ad is older than fullScreenAdTime ms.
                                        // `or` evaluates both sides, so the right side repeats the
                                        // null check.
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
                                            interstitialAdHolder.showFullScreenAd(
                                                activity,
                                                interstitialAdHolder.loadedCallback,
                                                interstitialAdHolder.failedCallback,
                                                stopLoadingLive
                                            )
                                        }
                                    },
                                    {
                                        // The dialog's second action dispatches the shared
                                        // callback.
                                        callback.k(Unit)

                                    },

                                    )
                            }
                        }
                    }
                } else {
                    splashTask4?.invoke()
                }
            }


            "rewarded" -> {


                // Same flow as the interstitial branch, but reward results go to onResult.
                val rewardedAdHolder = rewardedAds[adConfigManager.name]

                if (rewardedAdHolder != null) {

                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val failLiveData = observeOnce(activity) { splashTask2?.invoke() }
                    val rewardLiveData = observeOnce(activity) { onResult?.invoke(it) }
                    val callback = observeOnce(activity, ::dispatchCallback)
                    val stopLoadingLive = observeOnce(activity) { splashTask4?.invoke() }
                    // A request that arrives while the loading dialog is showing is ignored, as
                    // for interstitials.
                    if (rewardedAdHolder.loadingDialog?.isShowing != true) {

                        rewardedAdHolder.showLiveData = showLiveData
                        rewardedAdHolder.closedLiveData = closedLiveData
                        rewardedAdHolder.dismissedLiveData = dismissedLiveData
                        rewardedAdHolder.failLiveData = failLiveData
                        when {
                            // Showing only goes on when no denial reason applies
                            rewardedAdHolder.denial() != ShowDenial.NONE -> {
                                stopLoadingLive.k(Unit)
                            }
                            // Shows only once showCount exceeds fullScreenAdCount. With a count of
                            // 2, calls at showCount 0, 1 and 2 are skipped.
                            rewardedAdHolder.showCount > rewardedAdHolder.adConfig.fullScreenAdCount -> {
                                rewardedAdHolder.loadingDialog = showLoadingDialog(
                                    rewardedAdHolder.adConfig,
                                    rewardedAdHolder.ad != null,
                                    activity,
                                    rewardedAdHolder.adConfig.fullScreenAdLoadingLayout,
                                    {
                                        when {
                                            rewardedAdHolder.ad == null || (rewardedAdHolder.ad != null && !rewardedAdHolder.appLifecycleStateProvider.isResumed &&
                                                    rewardedAdHolder.time!! + (rewardedAdHolder.adConfig.fullScreenAdTime) < System.currentTimeMillis()) -> {
                                                // A caller waiting for a reward gets false before
                                                // loading stops.
                                                rewardLiveData.k(false)
                                                stopLoadingLive.k(Unit)
                                            }
                                            else -> {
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
                                // Preload rule is the same as for interstitials: fires only at
                                // showCount == fullScreenAdLoadOnCount with no ad loaded.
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
                // App-open ads skip the count and dialog logic here. The holder handles the whole
                // show.
                val appOpenHolder = appOpenAds[adConfigManager.name]

                if (appOpenHolder != null) {
                    val closedLiveData = observeOnce(activity) { onClose?.invoke() }
                    val showLiveData = observeOnce(activity) { splashTask?.invoke() }
                    val dismissedLiveData = observeOnce(activity, ::dispatchCallback)
                    val failedLiveData = observeOnce(activity) { splashTask2?.invoke() }
                    val runnable = observeOnce(activity, ::dispatchCallback)
                    val stopLoadingLiveData = observeOnce(activity) { splashTask4?.invoke() }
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
