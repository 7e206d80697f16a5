package app.iap.exitdialog

import android.app.Activity
import android.view.View
import app.common.CallbackHolder

/** Link 0 opens the privacy policy, any other the terms of use. */
class ActivityLinkClickListener(private val activity: Activity, private val link: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (link == 0) CallbackHolder.openPrivacyPolicy(activity) else CallbackHolder.openTermsOfService(activity)
    }
}
