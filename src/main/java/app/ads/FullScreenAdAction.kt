package app.ads

import androidx.lifecycle.LifecycleOwner

/**
 * The full-screen counterpart of AdLoadAction, run once the SDK is ready: it takes the
 * placement's holder from the manager's map for kind (0 interstitial, 1 rewarded, 2 app open),
 * creating it when missing, and loads. A load reports onLoaded and onResult(true); a failure or
 * a denial reports onDenied and onResult(false).
 */
class FullScreenAdAction(
    val placement: AdPlacement,
    val onDenied: (() -> Unit)?,
    val manager: AbstractAdManager,
    val owner: LifecycleOwner,
    val onLoaded: (() -> Unit)?,
    val onResult: ((Any?) -> Unit)?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val app = manager.application
        val holder: FullScreenAdHolder<*> = when (kind) {
            0 -> manager.interstitialAds.getOrPut(placement.name) { InterstitialAdHolder(app, placement) }
            1 -> manager.rewardedAds.getOrPut(placement.name) { RewardedAdHolder(app, placement) }
            else -> manager.appOpenAds.getOrPut(placement.name) { AppOpenAdHolder(app, placement) }
        }
        holder.loadAd(
            placement,
            observeOnce(owner) { onLoaded?.invoke(); onResult?.invoke(true) },
            observeOnce(owner) { onDenied?.invoke(); onResult?.invoke(false) },
            null
        )
    }
}
