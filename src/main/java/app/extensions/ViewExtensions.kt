package app.extensions

import android.content.Context
import android.view.View
import app.common.logEvent
import app.common.makeGone

// app.common's helpers under the names the main paywall imports.

fun View.hide() = makeGone()

fun Context.logFirebaseEvent(name: String) = logEvent(name)
