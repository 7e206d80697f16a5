package app.iap

import app.timer.ExitDialogTimer

object DiscountConfig {
    /** The discount stands while its countdown runs. */
    @JvmStatic
    fun isDiscountActive(): Boolean =
        ExitDialogTimer.isTimerStarted() && ExitDialogTimer.endTimeMillis > System.currentTimeMillis()
}
