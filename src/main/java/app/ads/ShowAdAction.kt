/*
 * Runs one of two actions picked by kind, with untyped constructor values cast on use. Kind 0 runs
 * the done-click callback, clears the activity's ad-showing flag and unregisters its lifecycle
 * observer. Other kinds show the holder's rewarded ad with a callback wrapper around the LiveData
 * in handler. When no ad is loaded, they hand Unit to the LiveData in resumeAction instead.
 */
package app.ads

import android.os.Build
import androidx.lifecycle.MutableLiveData
import callbacks.ShowCallbackWrapper
import host.HostActivity
import kotlin.jvm.internal.Ref

/**
 * Either finishes the done-click flow (kind 0) or shows the loaded rewarded ad (other kinds).
 */
class ShowAdAction(
    val target: Any?,
    val context: HostActivity,
    val handler: Any?,
    val resumeAction: Any?,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when(kind) {
            0-> {
                (target as Function0<*>).invoke()
                ActivityHelper.setAdShowing(context, false)
                logDebug("doneClick: HandlerResumeX.show(): ${(handler as Ref.ObjectRef<*>).element}")
                // After removal, that observer's onDestroy no longer runs for this activity.
                context.lifecycle.removeObserver(resumeAction as LifecycleObserverAdapter)
            }
            else -> {
                val rewarded = target as RewardedAdHolder
                val rewardedAd = rewarded.rewardedAd
                // Immersive mode is only set on API 35 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    rewardedAd?.setImmersiveMode(true)
                }
                if (rewardedAd != null) {
                    rewardedAd.show(
                        context,
                        ShowCallbackWrapper(handler as MutableLiveData<*>?, 10)
                    )
                } else {
                    rewarded.adConfigManager.name
                    rewarded.adConfigManager.config.getAdType()
                    (resumeAction as MutableLiveData<Unit>).k(Unit)
                }
            }
        }
    }
}
