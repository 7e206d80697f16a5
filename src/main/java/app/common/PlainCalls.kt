package app.common

import android.content.Context
import androidx.fragment.app.FragmentActivity
import base.BaseActivity

// The helpers of CommonUtilsKt in the plain call form the paywall screens use.

fun isNetworkAvailable(context: Context): Boolean = context.isNetworkAvailable()

fun showToast(context: Context, message: String?) = context.showToast(message)

fun parseDurationDays(period: String): Int = period.parseDurationDays()

fun hideSystemBars(activity: FragmentActivity) = activity.hideSystemBars()

fun showSystemBars(activity: BaseActivity) = activity.showSystemBars()
