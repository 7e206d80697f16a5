package common

import androidx.fragment.app.FragmentActivity
import base.BaseActivity

// app.common's system-bar helpers under the package the onboarding screen imports.

fun hideSystemBars(activity: FragmentActivity) = app.common.hideSystemBars(activity)

fun showSystemBars(activity: BaseActivity) = app.common.showSystemBars(activity)
