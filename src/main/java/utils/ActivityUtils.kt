package utils

import app.common.hideSystemBars
import app.common.showSystemBars
import base.BaseActivity

object ActivityUtils {
    // Shows or hides the status and navigation bars of a screen.
    @JvmStatic
    fun configure(activity: BaseActivity, showSystemBars: Boolean) {
        if (showSystemBars) activity.showSystemBars() else activity.hideSystemBars()
    }
}
