/*
 * On each start of the observed lifecycle, reads the default shared preference showOpenAd, which
 * is false if absent. When it is true, posts DialogRunnable with kind 1 for the holder, 10 ms
 * later, on a Handler for the current thread's Looper. The app is then marked started at once, so
 * that mark is set before the runnable runs. Other events only call their defaults.
 */
package app.ads

import android.os.Handler
import android.preference.PreferenceManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppOpenLifecycleObserver(
    val manager: AppOpenAdHolder
) : DefaultLifecycleObserver{
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AdHelper.logError("ON_START","-->")
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(manager.context)
        if(defaultSharedPreferences.getBoolean("showOpenAd",false)){
                    Handler().postDelayed(DialogRunnable(manager, 1),10L)
                }
        else{
            AdHelper.logError("else","-->")
        }
        ActivityHelper.setAppStarted(manager.context,true)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

}
