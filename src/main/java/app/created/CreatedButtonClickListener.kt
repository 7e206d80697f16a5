/*
 * Handles the two action buttons of the created-PDF screen: mode 0 starts the rating flow, and any
 * other mode opens a rename dialog prefilled with the shown file name, with CreatedFileCallback in
 * mode 0 handling the entered name.
 */
package app.created

import android.view.View
import app.common.showRenameDialog
import app.helper.rateApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity

class CreatedButtonClickListener(private val activity: PDFCreatedActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.rateApp()
            }
            else -> {
                val hint = activity.getString(R.string.enter_file_name)
                val name = activity.binding.tvName.text.toString()
                val positiveText = activity.getString(R.string.enter_file_name)
                val negativeText = activity.getString(R.string.cancel)
                // The cast is unchecked because of erasure; it holds because mode 0 of
                // CreatedFileCallback reads its argument as a String and returns a Boolean.
                activity.showRenameDialog(hint, name, positiveText, negativeText,
                    CreatedFileCallback(activity, 0) as (String) -> Boolean)
            }
        }
    }
}
