package app.viewer.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity

object ActivityHelper {
    /** Opens the created screen for the PDF just written (file uri) and its record id. */
    @JvmStatic
    fun openCreatedPdf(activity: Activity, uri: Uri, docId: Int) {
        activity.startActivity(Intent(activity, PDFCreatedActivity::class.java).setData(uri).putExtra("doc_id", docId))
    }
}
