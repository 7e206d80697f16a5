package app.ads

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import app.splash.SplashTask
import app.ui.BaseLocaleActivity
import host.HostActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp

/**
 * Single app-wide instance, so ad state and readiness are shared across all screens.
 */
object AdManager : AbstractAdManager() {

        var adReady = false

        fun initialize(
            context: PDFConvertorApp,
            isTestMode: Boolean,
            splashTask: SplashTask,
        ) {
            application = context

            // Reset on every call; only the non-test branch sets it true directly.
            adReady = false
            // In test mode, setup goes through InitAdsCoroutine with the splash task, and adReady
            // is not set here.
            if (isTestMode) {
                val scope = U6.D_2.b(U6.M_2.b)
                U6.D_2.w(
                    3, InitAdsCoroutine(
                        context, splashTask,
                        null
                    ), scope, null
                )
            } else {
                adReady = true
            }
        }

        fun canShowAd(adConfigManager: AdPlacement): Boolean {

            // A registered interstitial holder's placement takes precedence over the argument, so
            // readiness reflects the stored config.
            val interstitialAdState = interstitialAds[adConfigManager.name]
            val actualAdPlacement =
                interstitialAdState?.adConfigManager ?:
                adConfigManager
            return isAdReady(actualAdPlacement)
        }


        fun isAdAvailable(
            adConfigManager: AdPlacement
        ): Boolean {

            // The type comes from the registered banner holder's placement when present; only
            // "native" and "banner" can report true.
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
            // When ads are removed or not ready, onFailure is called and nothing is shown.
            if(AdHelper.isAdsRemoved(activity)){
                onFailure()
            }
            else if (canShowAd(adConfigManager)) {
                // Failure, click and close all map to onFailure; only success reaches onSuccess.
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

        fun loadInScreenAd(adConfigManager : AdPlacement,
                           onSuccess: () -> Unit,frameLayout: FrameLayout?, lifecycleOwner: LifecycleOwner,
                           onDismiss:() -> Unit,onLoad:((Boolean) -> Unit)?){
            if(frameLayout != null)  {
            AdHelper.show2(frameLayout)
            }
            // The fetched type and id overwrite the placement in place, so later calls with this
            // placement see them.
            val adResponse = adConfigManager.adConfig.fetchAdConfigFromRemote(adConfigManager.name)
        adConfigManager.adConfig.adType = adResponse.adType
        adConfigManager.adConfig.adId = adResponse.adId
        AdHelper.logDebug("loadInScreenAdWithTypeCheckExperiment: 45454554 ${adResponse.adType} ${adConfigManager.adConfig.adId}")
        // Only "native" and "banner" register a load observer; any other type loads nothing and no
        // callback fires.
        when (adResponse.adType) {
            "native" -> {
                AdHelper.registerAdLiveData(
                    adConfigManager,
            AdHelper.observeOnce(lifecycleOwner,AdLoadAction(adConfigManager,onDismiss, this,frameLayout, lifecycleOwner,onSuccess,onLoad))
            )
            }
            "banner" -> {
                AdHelper.registerAdLiveData(
                    adConfigManager,
                    AdHelper.observeOnce(lifecycleOwner,AdLoadAction(adConfigManager,onDismiss, frameLayout, lifecycleOwner, this,onSuccess,onLoad))
                )
            }
        }
            }

        fun loadAppOpenAd(
            activity: BaseLocaleActivity,
            adConfigManager: AdPlacement) {
            // Forces the app-open type on the caller's placement object before loading.
            adConfigManager.adConfig.adType = "app_open"
            loadFullScreenAd(activity, adConfigManager, null, null, null)
        }

        fun loadAdWithLifecycle(
            lifecycleOwner: LifecycleOwner,
            adConfigManager: AdPlacement) {
            loadFullScreenAd(lifecycleOwner, adConfigManager,
                null,
                null,null)
        }


        fun showAdForActivity(activity: HostActivity, adConfigManager: AdPlacement, onDismiss: ((Map<String, Any>?) -> Unit)?) {
            // A stored rewarded holder's placement is preferred over the argument.
            val rewardedAdHolder = rewardedAds[adConfigManager.name]
            val actualAdPlacement =
                rewardedAdHolder?.adConfigManager ?: adConfigManager
            showFullScreenAd(activity, actualAdPlacement, null,null,null,onDismiss,null, null)
        }

        fun showRewardedAd (activity: BaseLocaleActivity,
                            adConfigManager: AdPlacement, onDismiss: ((Map<String, Any>?) -> Unit)?
        ) {
            // Sets the rewarded type on the placement, then loads with onDismiss passed through.
            adConfigManager.adConfig.adType = "rewarded"
            loadFullScreenAd(activity, adConfigManager, null, onDismiss, null)
        }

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
