/*
 * Handles the result of a rewarded interstitial load. It updates the shared ad and loading flag in
 * RewardedInterstitialHolder, then either serves or cancels any queued show request.
 */
package app.ads

import app.ads.RewardedInterstitialHolder.currentAd
import app.ads.RewardedInterstitialHolder.isAdLoading
import app.ads.RewardedInterstitialHolder.pendingAction
import app.ads.RewardedInterstitialHolder.showRewardedInterstitialAdTest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class RewardedInterstitialLoadCallback(
    val onFailure: (() -> Any?)?
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        currentAd = null
        isAdLoading = false

        // Since no ad will be shown, a queued caller is released through its close callback and
        // then dropped.
        pendingAction?.onAdClosed?.invoke()
        pendingAction = null
        onFailure?.invoke()
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        currentAd = ad
        isAdLoading = false
        // A request queued during loading is shown at once with the new ad, then cleared so it
        // runs only once.
        pendingAction?.let { req ->
            showRewardedInterstitialAdTest(
                activity = req.activity,
                onUserEarnedReward = req.onRewardEarned,
                onAdClosed = req.onAdClosed
            )
            pendingAction = null
        }
    }
}
