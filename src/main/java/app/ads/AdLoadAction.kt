/*
 * Loads a banner or native ad for one configuration entry, reusing the state object that AdManager
 * caches under the config's name and storing it back after the load call. invoke first checks
 * isAdShow. When ads are off it runs the not-shown callback, logs and returns. Otherwise it
 * attaches the lifecycle observer, may request a shimmer placeholder, and passes load callbacks
 * wrapped by AdUtils.observeOnce with the lifecycle owner. The success handler AdShowCallback
 * reads the same Ref, so it acts on whichever state object invoke put there.
 */
package app.ads

import android.content.res.Resources
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdSize
import kotlin.jvm.internal.Ref

class AdLoadAction : (Any?) -> Unit {
    // 0 loads a banner ad, any other value a native ad
    val index: Int
    val configManager: AdConfigManager
    val onNotShownCallback: () -> Unit
    val cache: AdManager
    val container: FrameLayout?
    val lifecycleOwner: LifecycleOwner
    val onLoadedCallback: () -> Unit
    val onFailedCallback: (Any?) -> Any?

    constructor(
        configManager: AdConfigManager,
        onNotShownCallback: () -> Unit,
        container: FrameLayout?,
        lifecycleOwner: LifecycleOwner,
        cache: AdManager,
        onLoadedCallback: () -> Unit,
        onFailedCallback: (Any?) -> Any?,
    ) {
        // The two constructors differ only in whether container or cache comes first: this one
        // sets index 0 (banner), the other index 1 (native).
        this.index = 0
        this.configManager = configManager
        this.onNotShownCallback = onNotShownCallback
        this.cache = cache
        this.container = container
        this.lifecycleOwner = lifecycleOwner
        this.onLoadedCallback = onLoadedCallback
        this.onFailedCallback = onFailedCallback
    }

    constructor(
        configManager: AdConfigManager,
        onNotShownCallback: () -> Unit,
        cache: AdManager,
        container: FrameLayout?,
        lifecycleOwner: LifecycleOwner,
        onLoadedCallback: () -> Unit,
        onFailedCallback: (Any?) -> Any?,
    ) {
        this.index = 1
        this.configManager = configManager
        this.onNotShownCallback = onNotShownCallback
        this.cache = cache
        this.container = container
        this.lifecycleOwner = lifecycleOwner
        this.onLoadedCallback = onLoadedCallback
        this.onFailedCallback = onFailedCallback
    }

    override fun invoke(p1: Any?) {
        val config = configManager.adConfig
        // When ads are off, nothing is attached or loaded, and the caller learns of it only
        // through onNotShownCallback.
        if (!config.isAdShow) {
            onNotShownCallback.invoke()
            AdUtils.logInfo("${configManager}_${configManager.adConfig.adType} ${AdConstants.TAG}")
            return
        }
        when (index) {
            0 -> {
                AdUtils.attachLifecycleObserver(container, lifecycleOwner)

                // A placeholder is requested only when ads are not skipped, a container exists and
                // the config asks for loading before the ad. Unlike the native branch, a state
                // that is already loaded does not prevent it.
                if (!AdUtils.shouldSkipAds(cache.application, config)) {
                    if (container != null && config.isShowLoadingBeforeAd) {
                        AdUtils.showShimmerPlaceholder(
                            cache.application, container, config.bannerAdLoadingLayout
                        )
                    }
                }
                // The Ref lets the callbacks built below share this state slot.
                val adRef = Ref.ObjectRef<BannerAdState>()
                adRef.element = cache.bannerAds[configManager.name]
                if (adRef.element == null) adRef.element = BannerAdState(cache.application)
                // A size from the config wins. Otherwise an anchored adaptive size is worked out
                // from the container width in dp, and without a container the size is null.
                val adSize = config.bannerAdSize ?: run {
                    if (container != null) {
                        val displayMetrics = Resources.getSystem().displayMetrics
                        // A container that is not laid out yet reports width 0, so the screen
                        // width stands in; for example, 1080 px at density 2.75 gives 392 dp.
                        val widthPx =
                            if (container.width.toFloat() == 0f) displayMetrics.widthPixels.toFloat()
                            else container.width.toFloat()
                        val adWidth = (widthPx / displayMetrics.density).toInt()
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(container.context, adWidth)

                    } else {
                        null
                    }
                }

                // The numbers given to the callback objects choose their branch: AdShowCallback 1
                // shows a banner, DispatchLambda 11 and 12 only accept Unit, and closing runs
                // onNotShownCallback through CallbackInvoker.
                adRef.element!!.load(
                    configManager = configManager,
                    adSize = adSize,
                    onLoaded = AdUtils.observeOnce(lifecycleOwner, AdShowCallback(adRef, container, onLoadedCallback, 1)),
                    onFailed = AdUtils.observeOnce(lifecycleOwner, NullableCallbackAdapter(onFailedCallback, 4)),
                    onImpression = AdUtils.observeOnce(lifecycleOwner, DispatchLambda(11)),
                    onClicked = AdUtils.observeOnce(lifecycleOwner, DispatchLambda(configManager, 12)),
                    onClosed = AdUtils.observeOnce(lifecycleOwner, CallbackInvoker(9, onNotShownCallback)),
                )
                // Writing back keeps the cache entry on the same object, including one created
                // just above.
                cache.bannerAds[configManager.name] = adRef.element!!
            }

            else -> {
                val adRef = Ref.ObjectRef<NativeAdState>()
                adRef.element = cache.nativeAds[configManager.name]
                AdUtils.attachLifecycleObserver(container, lifecycleOwner)
                if (adRef.element == null) adRef.element = NativeAdState(cache.application)

                // No placeholder is requested when the reused native state already reports
                // isLoaded.
                if (!AdUtils.shouldSkipAds(cache.application, config) && container != null &&
                    config.isShowLoadingBeforeAd && !adRef.element!!.isLoaded
                ) {
                    AdUtils.showShimmerPlaceholder(
                        cache.application, container, config.nativeAdLayout
                    )
                }

                // A click reloads the ad through AdReloadAction when the config allows it. The
                // last argument is false here, while AdReloadAction passes true.
                adRef.element!!.load(
                    configManager = configManager,
                    onLoaded = AdUtils.observeOnce(lifecycleOwner, AdShowCallback(adRef, container, onLoadedCallback, 0)),
                    onFailed = AdUtils.observeOnce(lifecycleOwner, NullableCallbackAdapter(onFailedCallback, 3)),
                    onImpression = AdUtils.observeOnce(lifecycleOwner, DispatchLambda(10)),
                    onClicked = AdUtils.observeOnce(lifecycleOwner, AdReloadAction(configManager, config, adRef)),
                    onClosed = AdUtils.observeOnce(lifecycleOwner, CallbackInvoker(8, onNotShownCallback)),
                    false
                )
                cache.nativeAds[configManager.name] = adRef.element!!
            }
        }
    }
}
