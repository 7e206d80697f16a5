package display

import android.view.Window
import androidx.core.view.WindowCompat
import base.BaseActivity
import utils.ActivityUtils

object ActivityHelper {
    // Edge to edge: with fitSystemWindows false the content draws behind the system bars.
    @JvmStatic
    fun configureWindow(window: Window, edgeToEdge: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
    }

    @JvmStatic
    fun updateSystemBars(activity: BaseActivity, showSystemBars: Boolean) =
        ActivityUtils.configure(activity, showSystemBars)
}
