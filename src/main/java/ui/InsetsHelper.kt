package ui

import android.view.WindowInsetsController

object InsetsHelper {
    /** Hidden bars come back for a moment on a swipe, then hide again. */
    @JvmStatic
    fun applyBehavior(controller: WindowInsetsController) {
        controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
