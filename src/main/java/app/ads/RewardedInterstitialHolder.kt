/*
 * Keeps one shared rewarded interstitial ad with its loading flag and a pending show request.
 * Several property aliases all read and write the same two fields. Showing uses the loaded ad at
 * once and wires up the close and reward callbacks. While a load is in progress the request is
 * kept in pendingShow instead. With no ad and no load, the close callback runs straight away, so
 * callers are not left waiting.
 */
package app.ads

import android.app.Activity
import callbacks.ShowCallbackWrapper
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

object RewardedInterstitialHolder {

    @JvmField
    var rewardedInterstitialAd: RewardedInterstitialAd? = null

    @JvmField
    var loading = false

    @JvmField
    var pendingShow: PendingShowRequest? = null

    // The same state under the names other callers use.
    var rewardedAd: RewardedInterstitialAd?
        get() = rewardedInterstitialAd
        set(value) { rewardedInterstitialAd = value }
    var currentAd: RewardedInterstitialAd?
        get() = rewardedInterstitialAd
        set(value) { rewardedInterstitialAd = value }
    var isLoading: Boolean
        get() = loading
        set(value) { loading = value }
    var isAdLoading: Boolean
        get() = loading
        set(value) { loading = value }
    var pendingAction: PendingShowRequest?
        get() = pendingShow
        set(value) { pendingShow = value }

    /**
     * Null callbacks are turned into no-ops before delegating.
     */
    @JvmStatic
    fun showRewardedInterstitialAdTest(activity: Activity, onUserEarnedReward: (() -> Unit)?, onAdClosed: (() -> Unit)?) =
        showRewardedInterstitial(activity, { onUserEarnedReward?.invoke() }, { onAdClosed?.invoke() })

    @JvmStatic
    fun showRewardedInterstitial(
        activity: Activity,
        onReward: () -> Any?,
        onClose: () -> Any?
    ) {

        val ad = rewardedInterstitialAd

        if (ad != null) {
            ad.setFullScreenContentCallback(FullScreenAdListener(onClose, 3))
            ad.show(activity, ShowCallbackWrapper(onReward, 11))
        } else {
            // Only one request is kept; a second show during loading replaces the first.
            if (loading) {
                // Remember the request until the ad finishes loading
                pendingShow = PendingShowRequest(activity, { onReward() }, { onClose() })
            } else {
                onClose()
            }
        }
    }
}

typealias FullScreenAdListener = FullScreenCallbackWrapper
