package app.iap.exitdialog

import android.app.Activity
import K1.h_2
import K1.i
import K1.l_2

/**
 * Added before an onboarding paywall starts a purchase (kind 3 the splash paywall, 4 the trial
 * one): once the plan is bought the paywall closes and Home follows.
 */
class ExitDialogListener(private val activity: Activity, private val kind: Int) : l_2 {
    override fun a(purchase: i) {
        if (!activity.isFinishing) activity.finish()
    }

    override fun b(purchase: i) {}

    override fun d(skuDetails: Map<String, h_2>) {}
}
