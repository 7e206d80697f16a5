/*
 * Runs one of three splash-screen reactions, chosen by type, each time it is invoked with a single
 * argument. Type 0 takes a Boolean and opens the home screen, with onboarding stacked above it on
 * a first run. Type 1 hides the ad container. Any other type starts the splash timer. The timer
 * may request a banner, may schedule setAds, and then animates the progress bar over startTime.
 * All state it touches (binding, adPlacement, startTime, progressAnimator, pendingStart) lives on
 * the SplashActivity passed in.
 */
package app.splash

import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdHelper
import app.animation.AnimationEndListener
import app.common.hideView
import app.log.AppLog
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.e_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import paywall.PaywallVariant

class SplashCallback(val activity: SplashActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // The cast throws if type 0 is invoked with anything other than a Boolean.
                val isFirstTime = p1 as Boolean
                if (isFirstTime) {
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                    // This starts after HomeActivity, so onboarding sits above home, and home is
                    // what remains once onboarding is left.
                    activity.startActivity(Intent(activity, OnBoardingActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, HomeActivity::class.java))
                }

                // p1 is the paywall gate's answer: a display it skips counts toward its step
                // counter.
                if (!isFirstTime) {
                    // Only returning users reach this call. It passes the remote-config key and
                    // the second splash paywall variant.
                    e_2.F(
                        activity,
                        "splash_home_paywall_screen_display",
                        PaywallVariant.SPLASH_PAYWALL_SECOND
                    )
                }
                return
            }

            1 -> {
                // The String is only cast, not used. Any other argument type throws
                // ClassCastException.
                p1 as String

                activity.binding?.adContainer?.hideView()
                return
            }

            else -> {
                // Here too the Boolean is only checked by the cast and is then ignored.
                p1 as Boolean

                AppLog.log("Firebase Initialized")

                startSplashTimer(activity)
                return
            }
        }
    }

    private fun startSplashTimer(activity: SplashActivity) {

        AppLog.log("startSplashTimer")

        // Banner loading is skipped when ads are removed or there is no network. SplashTask 2,
        // SplashTask 3 and SplashCallback 1 are the handlers passed along; they show or hide the
        // ad container.
        if (!AdHelper.isAdsRemoved(activity) && AdHelper.isNetworkAvailable(activity)) {
            val placement = AdPlacement.SPLASH_BANNER_V43
            placement.config.setNativeAdLayout(R.layout.large_banner_ad_layout)
            AdManager.loadInScreenAd(
                placement,
                SplashTask(activity, 2),
                activity.binding?.adContainer,
                activity,
                SplashTask(activity, 3),
                SplashCallback(activity, 1)
            )
        }

        if (!AdHelper.isAdsRemoved(activity) && AdHelper.isNetworkAvailable(activity)) {

            val adPlacement = activity.adPlacement
            // The null check guards only the delayed setAds post. startTime is set to 12000
            // whether or not adPlacement is null.
            if (adPlacement != null)
            // setAds runs one second later, posted to the main thread's looper.
            Handler(Looper.getMainLooper()).postDelayed({
                AdHelper.setAds(activity, adPlacement)
            }, 1000)

            activity.startTime = 12000L
        } else {
            activity.startTime = 3000L
        }

        AppLog.log("startSplashTimer MAX_PROGRESS=" + activity.startTime)
        // The bar's max and the animator's end value both equal startTime, so the bar fills
        // exactly when the animation ends. For example, both are 3000 when ads are off.
        activity.binding?.progressBar?.max = activity.startTime.toInt()

        activity.progressAnimator = ValueAnimator.ofInt(0, activity.startTime.toInt())?.apply {
            duration = activity.startTime
            addUpdateListener { animation ->
                if (!activity.pendingStart)
                    activity.binding?.progressBar?.progress = animation.animatedValue as Int

            }
            addListener(AnimationEndListener(activity, 3))
            start()
        }
    }
}
