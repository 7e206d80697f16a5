/*
 * Routes Google Mobile Ads full-screen events (showed, failed to show, impression, click,
 * dismissed) to an owner object, picking the branch by the integer `type` given at construction.
 * Types 0, 1 and 2 cast the owner to an app-open, interstitial or rewarded holder and change its
 * state directly: they log, clear the stored ad, raise or lower the app-wide full-screen flag,
 * fire the holder's event hooks, optionally start the next load, and post delayed follow-up work.
 * Types 4, 5 and 6 forward each event to a listener proxy's `listener`; type 7 and other unmatched
 * values use the content proxy for show, failure and dismissal. Type 3 treats the owner as a plain
 * lambda and clears the shared `rewardedInterstitialAd` when the ad ends. Every branch casts
 * `owner` without checking, so the owner passed in must match `type` or a ClassCastException is
 * thrown on the first event.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import app.adapter.ContentListenerProxy
import app.adapter.RewardedListenerProxy
import app.ads.RewardedInterstitialHolder.rewardedInterstitialAd
import app.mediation.AppOpenListenerProxy
import app.mediation.InterstitialListenerProxy
import app.tasks.RewardedDelayedTask
import app.util.KeyFormatter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * `owner` and `type` form a pair fixed for the life of the callback. One instance serves one ad,
 * and each event method reads `type` again to decide how to cast `owner`.
 */
class FullScreenCallbackWrapper(val owner: Any, val type: Int) : FullScreenContentCallback() {


    private fun clear() {
    }

    /**
     * For proxy types this only notifies the wrapped listener through onAdOpened. For holder types
     * it is where the holder records that the ad is on screen.
     */
    override fun onAdShowedFullScreenContent() {
        when (type) {
            6 -> {
                super.onAdShowedFullScreenContent()
                (owner as RewardedListenerProxy).listener.onAdOpened()
            }
            5 -> {
                super.onAdShowedFullScreenContent()
                (owner as AppOpenListenerProxy).listener.onAdOpened()
            }
            4 -> {
                super.onAdShowedFullScreenContent()
                (owner as InterstitialListenerProxy).listener.onAdOpened()
            }
            // Type 3 has nothing to do on show. It reacts only to failure and dismissal, where it
            // runs the owner lambda.
            3 -> {
            }
            2 -> {
                val i = owner as RewardedAdHolder
                // The event name is whatever KeyFormatter.appendPrefix writes into the builder,
                // using '_' as separator, followed by the configured ad type and "_show".
                // Impression and click use the same shape with their own suffix.
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_show")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad showed", "RewardedAdLoaderX")
                // Clearing the holder's ad reference as soon as the ad is on screen means a later
                // show request cannot find this ad and must wait for a new load.
                i.ad = null
                i.preloadTime = 1L
                // The flag raised here is lowered only in the rewarded dismissal branch. The
                // failure branch leaves it untouched because it is raised only after a successful
                // show.
                ActivityHelper.setFullScreenAdShowing(i.application, true)
                i.showEvent?.k(Unit)
                // The next ad is requested while the current one is still on screen, reusing the
                // holder's own load callbacks. When isAdLoadAgain is false, no load starts here.
                if (i.adConfig.isAdLoadAgain())
                    i.loadAd(i.adConfigManager, i.onLoaded, i.onFailed, null)
                // showCount advances only when a session limit is configured, that is, when
                // getFullScreenAdSessionCount returns more than zero. With a value of 0 the count
                // stays where it is.
                if (i.adConfig.getFullScreenAdSessionCount() > 0) i.showCount++

                i.tracker().trackAdShow()

                // The no-argument Handler binds to the Looper of the calling thread, and the task
                // runs 300 ms after the show callback returns.
                Handler().postDelayed(
                    RewardedDelayedTask(i, 18),
                    300
                )

            }
            1 -> {
                val i = owner as InterstitialAdHolder
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_show")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad showed", "InterAdLoaderX")
                i.ad = null
                // The interstitial holder sets preloadTime to 0L here, while the rewarded branch
                // sets 1L.
                i.preloadTime = 0L
                ActivityHelper.setFullScreenAdShowing(i.application, true)
                i.showEvent?.k(Unit)
                // This follows the same reload rule as the rewarded branch: a new load starts only
                // when isAdLoadAgain is true.
                if (i.adConfig.isAdLoadAgain()) i.loadAd(i.adConfigManager, i.onLoaded, i.onFailed, null)
                if (i.adConfig.getFullScreenAdSessionCount() > 0) i.showCount++

                i.tracker().trackAdShow()

                // UpdateRunnable with argument 1 runs 300 ms after show. The impression branch
                // posts another UpdateRunnable with argument 0 after 500 ms.
                Handler().postDelayed(
                    UpdateRunnable(i, 1),
                    300
                )
            }
            0 -> {
                val i = owner as AppOpenAdHolder
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_show")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad showed", "AppOpenAdX")
                // An app-level app-open ad does not raise the shared full-screen flag. The
                // dismissal branch checks the same condition, so the flag is raised and lowered in
                // matching pairs.
                if (!i.adConfig.isAppOpenAdAppLevel())
                    ActivityHelper.setFullScreenAdShowing(i.application, true)
                // isShowing stays true until this callback reports failure or dismissal, and each
                // of those sets it back to false.
                i.isShowing = true
                i.ad = null
                i.preloadTime = 0L
                i.showEvent?.k(Unit)

                // App-level app-open ads always start the next load after a show. Other app-open
                // ads reload only when isAdLoadAgain is true.
                if (i.adConfig.isAdLoadAgain() || i.adConfig.isAppOpenAdAppLevel())
                    i.loadAd(i.adConfigManager, i.onLoaded, i.onFailed, null)

                // Unlike the interstitial and rewarded branches, the app-open branch calls no
                // tracker after a show.
                if (i.adConfig.getFullScreenAdSessionCount() > 0) i.showCount++

                Handler().postDelayed(
                    DialogRunnable(i, 0),
                    300
                )
            }
            else -> {
                super.onAdShowedFullScreenContent()
                (owner as ContentListenerProxy).listener.onAdOpened()
            }
        }
    }

    /**
     * Proxy types pass the numeric error code and the error's string form to onAdFailedToShow.
     * Holder types log adError.message and clear their own state instead.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (type) {
            6 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (owner as RewardedListenerProxy).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            5 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (owner as AppOpenListenerProxy).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            4 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (owner as InterstitialListenerProxy).listener.onAdFailedToShow(adError.code, adError.toString())
            }
            3 -> {
                // The shared rewardedInterstitialAd is cleared before the owner lambda runs, so
                // code inside the lambda already sees no ad held. Dismissal follows the same
                // order.
                rewardedInterstitialAd = null
                (owner as () -> Unit).invoke()
            }
            2 -> {
                val i = owner as RewardedAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad failed to show ${adError.message}", "RewardedAdLoaderX")
                i.ad = null
                // The loading dialog is dismissed and its reference dropped, so a failed show does
                // not leave a dialog on screen.
                i.loadingDialog?.dismiss()
                i.loadingDialog = null
                i.tracker().trackAdShowFailed()
            }
            1 -> {
                val i = owner as InterstitialAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad failed to show ${adError.message}", "InterAdLoaderX")
                // failureCallback runs before ad, preloadTime and reset() are changed, so it sees
                // the holder as it was when the show failed.
                i.failureCallback?.invoke()
                i.ad = null
                i.preloadTime = 0L
                i.reset()
                i.tracker().trackAdShowFailed()
            }
            0 -> {
                val i = owner as AppOpenAdHolder
                // isShowing is cleared first so that the holder is not left marked as showing an
                // ad that never appeared.
                i.isShowing = false
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad failed to show ${adError.message}", "AppOpenAdX")
                i.ad = null
                i.preloadTime = 0L
                i.loadingDialog?.dismiss()
                i.loadingDialog = null
            }
            else -> {
                super.onAdFailedToShowFullScreenContent(adError)
                (owner as ContentListenerProxy).listener.onAdFailedToShow(adError.code, adError.toString())
            }
        }


    }

    /**
     * Impression branches fire impressionEvent and log. Type 3 and unmatched values only call
     * super.
     */
    override fun onAdImpression() {

        when (type) {
            7 -> {
                super.onAdImpression()
                (owner as ContentListenerProxy).listener.onAdImpression()
            }
            6 -> {
                super.onAdImpression()
                (owner as RewardedListenerProxy).listener.onAdImpression()
            }
            5 -> {
                super.onAdImpression()
                (owner as AppOpenListenerProxy).listener.onAdImpression()
            }
            4 -> {
                super.onAdImpression()
                (owner as InterstitialListenerProxy).listener.onAdImpression()
            }
            2 -> {
                super.onAdImpression()
                val i = owner as RewardedAdHolder
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_impression")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} onAdImpression", "RewardedAdLoaderX")
                i.impressionEvent?.k(Unit)
                i.tracker().trackAdImpression()
            }
            1 -> {
                super.onAdImpression()
                val i = owner as InterstitialAdHolder
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_impression")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} onAdImpression", "InterAdLoaderX")
                i.impressionEvent?.k(Unit)
                i.tracker().trackAdImpression()
                // This handler is bound to the main Looper explicitly, unlike the handlers in the
                // show branches, so UpdateRunnable runs on the main thread whatever thread
                // delivers the impression.
                Handler(Looper.getMainLooper()).postDelayed(
                    UpdateRunnable(i, 0),
                    500
                )
            }
            0 -> {
                // The app-open impression branch skips super and makes no tracker call. It only
                // logs and fires impressionEvent.
                val i = owner as AppOpenAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad impression", "AppOpenAdX")
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_impression")
                i.impressionEvent?.k(Unit)
            }
            else -> {
                super.onAdImpression()
            }
        }

    }

    /**
     * Click handling mirrors impression: proxy types forward onAdClicked, and holder types fire
     * clickEvent and log.
     */
    override fun onAdClicked() {

        when (type) {
            7 -> {
                super.onAdClicked()
                (owner as ContentListenerProxy).listener.onAdClicked()
            }
            6 -> {
                super.onAdClicked()
                (owner as RewardedListenerProxy).listener.onAdClicked()
            }
            5 -> {
                super.onAdClicked()
                (owner as AppOpenListenerProxy).listener.onAdClicked()
            }
            4 -> {
                super.onAdClicked()
                (owner as InterstitialListenerProxy).listener.onAdClicked()
            }
            2 -> {
                super.onAdClicked()
                val i = owner as RewardedAdHolder
                // clickEvent fires before the analytics and log calls, so hook code runs even if a
                // later call in this branch throws.
                i.clickEvent?.k(Unit)
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_clicked")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} onAdClicked", "RewardedAdLoaderX")
                i.tracker().trackAdClicked()
            }
            1 -> {
                super.onAdClicked()
                val i = owner as InterstitialAdHolder
                i.clickEvent?.k(Unit)
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_clicked")
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} onAdClicked", "InterAdLoaderX")
                i.tracker().trackAdClicked()
            }
            0 -> {
                val i = owner as AppOpenAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad clicked", "AppOpenAdX")
                AdHelper.logFirebaseEvent(i.application, "${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()}_clicked")
                i.clickEvent?.k(Unit)

            }
            else -> {
                super.onAdClicked()
            }
        }

    }

    /**
     * Dismissal undoes what the show branches set. Holders lower the full-screen flag, fire
     * dismissEvent and close any loading dialog, and proxies receive onAdClosed.
     */
    override fun onAdDismissedFullScreenContent() {
        when (type) {
            6 -> {
                super.onAdDismissedFullScreenContent()
                (owner as RewardedListenerProxy).listener.onAdClosed()
            }
            5 -> {
                super.onAdDismissedFullScreenContent()
                (owner as AppOpenListenerProxy).listener.onAdClosed()
            }
            4 -> {
                super.onAdDismissedFullScreenContent()
                (owner as InterstitialListenerProxy).listener.onAdClosed()
            }
            3 -> {
                rewardedInterstitialAd = null
                (owner as () -> Unit).invoke()
            }
            2 -> {
                val i = owner as RewardedAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad dismissed", "RewardedAdLoaderX")
                // dismissEvent fires before the loading dialog is closed and before the
                // full-screen flag is lowered, so hook code still sees the flag as raised.
                i.dismissEvent?.k(Unit)
                i.loadingDialog?.dismiss()
                i.loadingDialog = null
                ActivityHelper.setFullScreenAdShowing(i.application, false)
            }
            1 -> {
                val i = owner as InterstitialAdHolder
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad dismissed", "InterAdLoaderX")
                i.dismissEvent?.k(Unit)
                // The interstitial holder is reset here and on show failure, but not after a
                // successful show.
                i.reset()
                ActivityHelper.setFullScreenAdShowing(i.application, false)
            }
            0 -> {
                val i = owner as AppOpenAdHolder
                // This uses the same app-level check as the show branch, so an app-level app-open
                // ad never lowers the flag it did not raise.
                if (!i.adConfig.isAppOpenAdAppLevel())
                    ActivityHelper.setFullScreenAdShowing(i.application, false)
                i.isShowing = false
                AdHelper.logError("${buildString { KeyFormatter.appendPrefix(i.adConfigManager, this, '_') }}${i.adConfigManager.config.getAdType()} Ad dismissed", "AppOpenAdX")
                i.dismissEvent?.k(Unit)
                // Any loading dialog still open when the ad closes is dismissed and released here.
                i.loadingDialog?.dismiss()
                i.loadingDialog = null

            }
            else -> {
                super.onAdDismissedFullScreenContent()
                (owner as ContentListenerProxy).listener.onAdClosed()
            }
        }


    }


}
