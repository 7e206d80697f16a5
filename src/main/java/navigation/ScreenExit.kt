package navigation

import android.app.Activity

object ScreenExit {
    /** Leaves a convertor screen that has produced no PDF yet. */
    fun closeScreen(activity: Activity) {
        activity.finish()
    }
}

/** Back from the created screen returns to the screen below it (Home). */
fun handleBackPress(activity: Activity) {
    activity.finish()
}
