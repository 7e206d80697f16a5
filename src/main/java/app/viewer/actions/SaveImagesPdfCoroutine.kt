/*
 * Saves the currently opened PDF as a new file in the output directory on a background coroutine.
 * It coordinates UI steps through ViewerTask and MainThreadStep. On API 30 and above it also
 * publishes a PDFData entry to the view model and later records the path through FileTask. Below
 * API 30 it writes the file without either step.
 */
package app.viewer.actions

import android.os.Build
import android.os.Handler
import android.os.Looper
import applog.AppLogger
import document.PdfDocument
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import java.io.File
import java.util.ArrayList

/**
 * Writes the PDF `fileFromUri` at `quality` into the output directory. ".pdf" is appended
 * unless already present, e.g. "scan" becomes "scan.pdf".
 */
class SaveImagesPdfCoroutine(val activity: MyPDFViewActivity, private val quality : Int, private val fileName:String) {

    /**
     * Order matters: the save dialog is dropped (ViewerTask 2), a progress step is posted, the
     * file is written, `onSaveFinished` runs, and finally ViewerTask 9 shows its toast.
     */
    suspend fun invoke() {
        activity.runOnUiThread(ViewerTask(activity, 2))
        activity.runOnUiThread(runnables.MainThreadStep(activity, activity.getString(2131886211, 0), 9))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // These `!!` reads sit outside the try, so a null propagates out of `invoke` and skips
            // `onSaveFinished`.
            val mainDir = activity.getOutputDirectory()!!
            val fileFromUri = activity.fileFromUri!!
            val pdfFile: File? = try {
                // `use` closes the document even when a call inside it throws.
                PdfDocument(fileFromUri.path).use { input ->
                    com.bumptech.glide.e_2.c(input, quality)
                    val outputFile = File(mainDir, if (fileName.endsWith(".pdf")) fileName else "$fileName.pdf")
                    com.bumptech.glide.e_2.z(activity, input, outputFile.path, true)
                    outputFile
                }
            } catch (e: Exception) {
                AppLogger.logger.logError()
                // A failed write yields null, so nothing is posted or recorded.
                null
            }
            if (pdfFile != null) {
                // `postValue` is used because this runs off the main thread, and the entry carries
                // an empty list and the current time.
                activity.viewModel.value.pdfData.postValue(PDFData(fileName, ArrayList(), System.currentTimeMillis(), pdfFile.absolutePath))
                // After 300 ms, FileTask's secondary constructor adds the saved path to the view
                // model.
                Handler(Looper.getMainLooper()).postDelayed(FileTask(activity, pdfFile), 300)
            }
        } else {
            val mainDir = activity.getOutputDirectory()!!
            val fileFromUri = activity.fileFromUri!!
            try {
                PdfDocument(fileFromUri.path).use { input ->
                    com.bumptech.glide.e_2.c(input, quality)
                    val outputPath = File(mainDir, if (fileName.endsWith(".pdf")) fileName else "$fileName.pdf").path
                    com.bumptech.glide.e_2.z(activity, input, outputPath, true)
                }
            } catch (e: Exception) {
                AppLogger.logger.logError()
            }
        }
        // This runs after both branches, whether the write succeeded or failed.
        activity.onSaveFinished()

        // Action 9 falls into ViewerTask's `else` branch, which shows the "pdf_compressed" toast.
        activity.runOnUiThread(ViewerTask(activity, 9))
    }
}
