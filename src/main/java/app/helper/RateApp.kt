package app.helper

import android.app.Activity
import app.common.CallbackHolder

/** Opens the app's store page for rating. */
fun Activity.rateApp() = CallbackHolder.rateApp(this)
