/*
 * Shows selection progress through bannerHelper, if one is set: selected_files_count gets index +
 * 1 and the clip's item count, so index 0 of 3 yields 1 and 3.
 */
package app.home

import android.content.ClipData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

suspend fun HomeActivity.updateSelectionCount(index: Int, clip: ClipData) {
    val selectionLabel: String = getString(R.string.selected_files_count, index + 1, clip.itemCount)
    bannerHelper?.invoke(selectionLabel)
}
