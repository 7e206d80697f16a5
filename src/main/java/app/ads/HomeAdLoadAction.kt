/*
 * Loads a native or banner ad for HomeActivity without a container, reusing the state object that
 * AdManager caches under the config's name and storing it back after the load call. When isAdShow
 * is false it only logs and returns, with no callback. The load-success handler is AdRefReset,
 * which calls showIn(null) on the state, so nothing is placed in a view here. The other callbacks
 * are DispatchLambda branches that only check their argument, except the native click handler.
 */
package app.ads

import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class HomeAdLoadAction : (Any?) -> Unit {
    // 0 loads a native ad, any other value a banner ad
    val index: Int
    val configManager: AdConfigManager
    val cache: AdManager
    val activity: HomeActivity

    /**
     * As in AdLoadAction, parameter order picks the constructor: cache before activity gives index
     * 0 (native), and activity before cache gives index 1 (banner).
     */
    constructor(
        configManager: AdConfigManager,
        cache: AdManager,
        activity: HomeActivity,
    ) {
        this.index = 0
        this.configManager = configManager
        this.cache = cache
        this.activity = activity
    }

    constructor(
        configManager: AdConfigManager,
        activity: HomeActivity,
        cache: AdManager,
    ) {
        this.index = 1
        this.configManager = configManager
        this.activity = activity
        this.cache = cache
    }

    override fun invoke(p1: Any?) {
        val config = configManager.adConfig
        if (!config.isAdShow) {
            AdUtils.logInfo("${configManager}_${configManager.adConfig.adType} ${AdConstants.TAG}")
            return
        }
        when (index) {
            0 -> {
                val adRef = Ref.ObjectRef<NativeAdState>()
                adRef.element = cache.nativeAds[configManager.name]
                // No container is passed; the activity serves only as the lifecycle owner.
                AdUtils.attachLifecycleObserver(null, activity)
                if (adRef.element == null) {
                    adRef.element = NativeAdState(cache.application)
                }

                AdUtils.shouldSkipAds(cache.application, config)

                // The native click handler is AdReloadAction built with index 0, which reloads
                // when isAdLoadAgain is set.
                adRef.element!!.load(
                    configManager = configManager,
                    onLoaded = AdUtils.observeOnce(activity, AdRefReset(adRef, 1)),
                    onFailed = AdUtils.observeOnce(activity, DispatchLambda(6)),
                    onImpression = AdUtils.observeOnce(activity, DispatchLambda(7)),
                    onClicked = AdUtils.observeOnce(activity, AdReloadAction(config, adRef)),
                    onClosed = AdUtils.observeOnce(activity, DispatchLambda(8)),
                    false
                )

                cache.nativeAds[configManager.name] = adRef.element!!
            }

            else -> {
                AdUtils.attachLifecycleObserver(null, activity)

                AdUtils.shouldSkipAds(cache.application, config)

                val adRef = Ref.ObjectRef<BannerAdState>()
                adRef.element = cache.bannerAds[configManager.name]
                if (adRef.element == null) adRef.element = BannerAdState(cache.application)
                // Only the configured size is used. Unlike AdLoadAction, no adaptive size is
                // computed, so a missing size reaches load as null.
                val adSize = config.bannerAdSize

                adRef.element!!.load(
                    configManager = configManager,
                    adSize = adSize,
                    onLoaded = AdUtils.observeOnce(activity, AdRefReset(adRef, 0)),
                    onFailed = AdUtils.observeOnce(activity, DispatchLambda(2)),
                    onImpression = AdUtils.observeOnce(activity, DispatchLambda(3)),
                    onClicked = AdUtils.observeOnce(activity, DispatchLambda(4)),
                    onClosed = AdUtils.observeOnce(activity, DispatchLambda(5))
                )
                cache.bannerAds[configManager.name] = adRef.element!!
            }
        }
    }
}
