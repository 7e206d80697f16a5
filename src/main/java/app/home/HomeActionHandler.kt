/*
 * Dispatches a home-screen callback to one branch picked by actionIndex, which is fixed when the
 * handler is built, so one class can stand in for many small lambdas and LiveData observers.
 * onChanged forwards to invoke, so the same instance works whether it is registered as an Observer
 * or called as a function. The branches drive the offer timer text, the exit popup, native ad
 * loading, the promo slider's action and the top ad container, all through views and state held on
 * the HomeActivity.
 */
package app.home

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common.hideView
import app.convertor.tasks.ReflectionLookup
import app.iap.exitdialog.IapExitDialogFragment2
import com.smarteist.autoimageslider.SliderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import flags.FeatureFlags
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity

/**
 * Runs one of several home-screen actions chosen by actionIndex. Each index casts p1 to its own
 * type, so the wrong type throws ClassCastException. The result is always Unit. (Index 3, which
 * opens a PDF in another version's file screen, stands out of the build in
 * HomeActionHandlerOpenFile.kt.)
 */
class HomeActionHandler(val activity: HomeActivity, val actionIndex: Int) :
    Function1<Any?, Any?>, Observer<Any?> {
    override fun onChanged(value: Any?) {
        invoke(value)
    }

    /**
     * Indices with no branch of their own, including 3 and anything above 9 or below 0, fall to
     * the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (actionIndex) {
            // Destructuring needs at least three parts: "01:05:09" gives 01, 05 and 09, and any
            // extra parts are dropped. "05:09" throws IndexOutOfBoundsException, before the flag
            // is even checked.
            0 -> {
                // Timer text arrives as "hh:mm:ss"
                (p1 as String).split(":").let { (hours, minutes, seconds) ->
                    if (FeatureFlags.isEnabled()) activity.binding.timerText.text =
                        "$hours:$minutes:$seconds"
                }
            }

            1 -> {
                // Only a true value acts; false leaves both the timer text and the preference
                // untouched.
                if ((p1) as Boolean) {
                    activity.binding.timerText.text = activity.getString(R.string.cool_offer)
                    // Reading the flag first means the preference is written only while it is
                    // still set, so repeated true values cause at most one write.
                    if (PreferenceManager.getDefaultSharedPreferences(activity)
                            .getBoolean("ON_BOARDING_TIMER_RUNNING", false)
                    ) {
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putBoolean("ON_BOARDING_TIMER_RUNNING", false).apply()
                    }
                }
            }

            2 -> {
                HomeActivity.showExitPopup(activity, (p1) as Boolean)
            }

            // A null list is skipped; a non-null one is handed to MainThreadStep on the UI thread,
            // so that work runs there whichever thread delivers the value.
            4 -> {
                (p1 as List<*>?)?.let { list ->
                    activity.runOnUiThread(runnables.MainThreadStep(4, activity, list))
                }
            }

            // Indices 5 and 7 both load the first native ad into the given container, and 6 and 8
            // both load the second.
            5 -> {
                activity.loadNativeAd(p1 as FrameLayout)
            }

            6 -> {
                activity.loadSecondNativeAd(p1 as FrameLayout)
            }

            7 -> {
                activity.loadNativeAd(p1 as FrameLayout)
            }

            8 -> {
                activity.loadSecondNativeAd(p1 as FrameLayout)
            }

            9 -> {
                p1 as Int
                // Hides the promo container and restarts the slider's auto cycle before acting on
                // the selected promo type.
                hideView(activity.binding.promoBinding.container)
                (activity.binding.promoBinding.sliderView as SliderView).startAutoCycle()
                // The action depends on promoType's ordinal: 0 clicks the upgrade button, 1 opens
                // MainIapActivity, 2 shows the discount dialog, and any other ordinal throws
                // NoWhenBranchMatchedException.
                if (activity.promoType.ordinal == 0) {
                    activity.binding.upgradeButton.performClick()
                } else {
                    if (activity.promoType.ordinal == 1) {
                        val intent = Intent(
                            activity,
                            MainIapActivity::class.java
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } else {
                        if (activity.promoType.ordinal != 2) {
                            throw NoWhenBranchMatchedException()
                        }
                        IapExitDialogFragment2(
                            ReflectionLookup(5)
                        )
                            .show(activity.supportFragmentManager, "IapDiscountedDialog")
                    }
                }
            }

            else -> {
                (p1) as String
                // The String cast above only checks the argument's type; the branch then hides the
                // top ad container.
                hideView(activity.binding.flAdContainerHomeTop)
            }
        }
        return Unit
    }
}
