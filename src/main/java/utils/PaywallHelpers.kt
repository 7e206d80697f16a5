package utils

import android.content.Context
import android.view.View
import app.ads.AdHelper

// AdHelper's view and event helpers under the package the trial onboarding screen imports.

fun hide(view: View) = AdHelper.hide(view)

fun logFirebaseEvent(context: Context, name: String) = AdHelper.logFirebaseEvent(context, name)
