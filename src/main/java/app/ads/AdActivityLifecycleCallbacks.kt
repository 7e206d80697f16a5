/*
 * Keeps the app-open holder tied to the current activity. A started activity becomes
 * manager.activity unless an ad is showing. Any destroyed activity dismisses the holder's dialog
 * and clears both dialog and activity. Other lifecycle events do nothing.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AdActivityLifecycleCallbacks(val manager: AppOpenAdHolder
) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (!manager.isShowingAd) {
            manager.activity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    /**
     * Clears the holder even when the destroyed activity is not the one it stored.
     */
    override fun onActivityDestroyed(activity: Activity) {
        val dialog = manager.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
        manager.dialog = null
        manager.activity = null
    }

    override fun onActivityPaused(activity: Activity) {
    }
}
