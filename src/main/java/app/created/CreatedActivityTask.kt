/*
 * Runs one of several small actions for the created-PDF screen, chosen by the mode fixed at
 * construction. Mode 0 reads the document id from the launching intent, 1 hides the bottom ad
 * container, 2 passes e_2.m's value plus one to e_2.E, 3 builds the view-model factory, and any
 * other mode shows the container and scrolls down.
 */
package app.created

import android.view.View
import app.common.hideView
import app.common.showView
import com.bumptech.glide.e_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity

class CreatedActivityTask(
    private val activity: PDFCreatedActivity,
    private val mode: Int
) : () -> Any {

    override fun invoke(): Any = when (mode) {
        0 -> {
            activity.intent.getIntExtra("doc_id", 0)
        }
        1 -> activity.binding.flAdContainerCreatedBottom.hideView()
        2 -> {
            PDFCreatedActivity.DEFAULT_VALUE
            e_2.E(e_2.m(activity) + 1, activity)
            Unit
        }
        3 -> {
            val app = activity.application as PDFConvertorApp
            // Mode 3 needs lazyHelper to hold an Int; any other type throws ClassCastException.
            val id = activity.lazyHelper.value as Int
            CreatedViewModelFactory(app, id)
        }
        else -> {
            activity.binding.flAdContainerCreatedBottom.showView()
            activity.binding.scrollView.fullScroll(View.FOCUS_DOWN)
            Unit
        }
    }
}
