/*
 * Handles taps on the created PDF. Mode 0 opens the file through e_2.A once it opens without error
 * and is not encrypted. Mode 1 and any other mode pass a PdfFileAction with action 1 or 0 to
 * showInterstitialAd. Every mode does nothing when data.path is null, and it shows a file-missing
 * toast when the file is absent.
 */
package app.created

import android.view.View
import android.widget.Toast
import document.PdfDocument
import com.bumptech.glide.e_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import java.io.File
import java.io.IOException

class CreatedItemClickListener(
    private val data: PDFData,
    private val activity: PDFCreatedActivity,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val path = data.path
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) {
                        // The flag named empty is true when the document is encrypted or when
                        // opening it throws IOException; in either case the code falls through to
                        // the file-missing toast.
                        val empty = try {
                            val document = PdfDocument(file.path)
                            val empty = document.encrypted
                            document.close()
                            empty
                        } catch (e: IOException) {
                            true
                        }
                        if (!empty) {
                            e_2.A(activity, file)
                            // The return skips the toast below once the file has been opened.
                            return
                        }
                    }
                    Toast.makeText(activity, R.string.file_missing, Toast.LENGTH_LONG).show()
                }
            }
            1 -> {
                val path = data.path
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) {
                        activity.showInterstitialAd(PdfFileAction(activity, file, data, 1))
                    } else Toast.makeText(activity, R.string.file_missing, Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                val path = data.path
                if (path != null) {
                    val file = File(path)
                    if (file.exists()) {
                        activity.showInterstitialAd(PdfFileAction(activity, file, data, 0))
                    } else Toast.makeText(activity, R.string.file_missing, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
