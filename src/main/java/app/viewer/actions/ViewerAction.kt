/*
 * Bundles the viewer screen's operations, ids 0 to 13 plus a fallback, into one no-argument
 * function object; the id fixed at construction picks the branch on every call. Branches finish
 * the activity, show or hide the top ad container, or read values from the activity. Branches 2
 * and 10 may route the close through an exit dialog that is given another ViewerAction as its
 * callback. Branches 11, 12, 13 and the fallback return values for the caller to use.
 */
package app.viewer.actions

import app.ads.AdHelper
import app.common.hideView
import app.iap.exitdialog.IapExitDialogFragment2
import app.ui.ViewModelFactory
import com.bumptech.glide.e_2
import localization.LocaleManager
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

/**
 * Runs one of the viewer screen's actions, chosen by [actionId].
 */
class ViewerAction(private val activity: MyPDFViewActivity, flag: Int) : () -> Any? {
    private val actionId: Int = flag
    override fun invoke(): Any? {
        return when (actionId) {
            0 -> {
                // Passes the result of e_2.m for this activity, plus one, back to e_2.E; id 7 does
                // exactly the same.
                e_2.E(e_2.m(activity) + 1, activity)
                Unit
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                if (e_2.B(activity)) {
                    // When e_2.B is true, the activity is not finished here; the dialog is handed
                    // an id-1 action, which finishes the activity when invoked.
                    val baseCallback = ViewerAction(activity, 1)
                    val dialog = IapExitDialogFragment2(baseCallback)
                    dialog.show(activity.supportFragmentManager, "IapDiscountedDialog")
                } else {
                    activity.finish()
                }
            }
            3 -> {
                activity.finish()
            }
            4 -> {
                AdHelper.show(activity.binding.flAdContainerViewerTop)
                Unit
            }
            5 -> {
                hideView(activity.binding.flAdContainerViewerTop)
                Unit
            }
            6 -> {
                AdHelper.show(activity.binding.flAdContainerViewerTop)
                Unit
            }
            7 -> {
                e_2.E(e_2.m(activity) + 1, activity)
                Unit
            }
            8 -> {
                hideView(activity.binding.flAdContainerViewerTop)
                Unit
            }

            9 -> {
                // ViewerCallback id 0 passes this action to the rewarded ad load callback; calling
                // it marks the file as opened.
                activity.isFileOpened = true
            }

            10 -> {
                if (e_2.B(activity)) {
                    // Same flow as id 2, but the dialog gets an id-3 action, which also finishes
                    // the activity.
                    val adClickAction = ViewerAction(activity, 3)
                    val dialog = IapExitDialogFragment2(adClickAction)
                    dialog.show(activity.supportFragmentManager, "IapDiscountedDialog")
                } else {
                    activity.finish()
                }
            }
            11 -> {
                // The document id from the launching intent, or 0 when the extra is missing.
                return activity.intent.getIntExtra("doc_id", 0)
            }
            12 -> {
                // False when the launching intent has no such extra.
                return activity.intent.getBooleanExtra("is_from_intent", false)
            }
            13 -> {
                // The application cast throws ClassCastException if the application object is not
                // a PDFConvertorApp.
                val factory = ViewModelFactory(
                    viewModelClass = ConvertorVM::class.java,
                    application = activity.application as PDFConvertorApp
                )
                return factory
            }
            else -> {
                // Any id above 13, or a negative id, returns a new LocaleManager.
                return LocaleManager(activity)
            }
        }
    }


}
