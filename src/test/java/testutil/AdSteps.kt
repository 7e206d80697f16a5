package testutil

import android.net.ConnectivityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AlreadyLoadedDenial
import app.ads.RewardedInterstitialHolder
import app.common.CallbackHolder
import app.common.docOpenCount
import com.google.android.gms.ads.MobileAds
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Steps of the ad jobs: what the ad layer reported, the device going offline, the app leaving and coming back. */
object AdSteps {
    /** How often the ad SDK reported the placement's full-screen ad shown (the app logs each show). */
    fun shows(placement: AdPlacement): Int =
        ShadowLog.getLogs().count { it.msg.startsWith("${placement.name}_") && it.msg.endsWith(" Ad showed") }

    /** The reasons the ad layer gave for refusing the placement's requests, in order. */
    fun denials(placement: AdPlacement): List<String> =
        ShadowLog.getLogs().filter { it.msg.startsWith("${placement.name}_") && " denied" in it.msg }.map { it.msg.substringAfter(' ') }

    /** The device loses its network: it stays connected to nothing that carries traffic. */
    fun offline() {
        val connectivity = AppRunner.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
    }

    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    /**
     * The user leaves the app from this screen and comes back to it; the process lifecycle
     * follows, as androidx.startup drives it on a device (Robolectric starts no such provider).
     */
    fun leaveAndReturn(screen: ActivityController<*>) {
        screen.pause().stop()
        process.currentState = Lifecycle.State.CREATED
        AppRunner.idle()
        screen.start()
        process.currentState = Lifecycle.State.STARTED
        screen.resume()
        process.currentState = Lifecycle.State.RESUMED
        AppRunner.idle()
    }

    /** The ad layer's app-wide state back to a fresh process's (Robolectric keeps statics between tests). */
    fun reset() {
        MobileAds.setLoadsFail(false)
        for (holder in AdManager.appOpenAds.values) process.removeObserver(holder.lifecycleObserver)
        if (process.currentState.isAtLeast(Lifecycle.State.STARTED)) process.currentState = Lifecycle.State.CREATED
        listOf(AdManager.interstitialAds, AdManager.rewardedAds, AdManager.appOpenAds, AdManager.nativeAds, AdManager.bannerAds, AdManager.adRequests)
            .forEach { it.clear() }
        RewardedInterstitialHolder.rewardedInterstitialAd = null
        RewardedInterstitialHolder.loading = false
        RewardedInterstitialHolder.pendingShow = null
        for (placement in AdPlacement.values()) {
            placement.adConfig.fullScreenAdSessionCount = 0
            placement.adConfig.fullScreenAdLoadOnCount = 0
            placement.adConfig.fullScreenAdTime = 60 * 60 * 1000L
        }
        docOpenCount = 0
        AlreadyLoadedDenial.instance.state.value = false
        // The tap guard's last tap, from another test's clock, would swallow this test's first taps.
        CallbackHolder.ClickGuard::class.java.getDeclaredField("lastRun").apply { isAccessible = true }.setLong(CallbackHolder.clickGuard, 0L)
    }
}
