/*
 * Runs as a no-argument function, so it can be passed wherever a () -> Unit callback is expected.
 * The constructor fixes the file, its record and the mode before the call.
 */
package app.created

import android.content.Intent
import android.net.Uri
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import share.ShareUtils
import java.io.File

/** What the created screen does with its PDF after the interstitial: mode 0 shares it, 1 opens it in the viewer. */
class PdfFileAction(
    private val activity: PDFCreatedActivity,
    private val file: File,
    private val data: PDFData,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> ShareUtils.shareFile(activity, file)
            else -> activity.startActivity(
                Intent(activity, MyPDFViewActivity::class.java)
                    .setDataAndType(Uri.fromFile(file), "application/pdf")
                    .putExtra("doc_id", data.id)
            )
        }
    }
}
