/*
 * Runnable that acts on a PDF file according to `action`. With 0 it passes an existing,
 * unencrypted file to `e_2.A`, and with 1 it prints the file through PrintManager with a
 * PdfPrintAdapter. With any other value it adds the file's absolute path to the view model.
 * Missing or encrypted files get a toast instead.
 */
package app.viewer.actions

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.widget.Toast
import applog.AppLogger
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import pdf.print.PdfPrintAdapter
import java.io.File

class FileTask(private val file: File, private val activity: MyPDFViewActivity, private val action: Int) : Runnable {

    /**
     * This constructor fixes the action at 2, which reaches the final branch and records the path.
     */
    constructor(activity: MyPDFViewActivity, file: File) : this(file, activity, 2)

    override fun run() {
        if (action == 0) {
            // The check relies on the file's path and on `isEncrypted`.
            if (file.exists() && !MyPDFViewActivity.isEncrypted(file.path)) {
                com.bumptech.glide.e_2.A(activity, file)
            } else {
                Toast.makeText(activity, R.string.file_missing_or_locked, Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (action == 1) {
            if (file.exists() && !MyPDFViewActivity.isEncrypted(file.path)) {
                // When `attachedContext` is null, nothing happens and no toast is shown.
                activity.attachedContext?.let {
                    val path = file.path
                    if (MyPDFViewActivity.isEncrypted(path)) {
                        Toast.makeText(activity, R.string.print_locked, Toast.LENGTH_SHORT)
                            .show()

                    } else {
                        // The print service is taken from `attachedContext`, not from the
                        // activity.
                        val printManager =
                            it.getSystemService(Context.PRINT_SERVICE) as PrintManager
                        // A failed print call only logs a warning, and the user sees no message.
                        val printResult = runCatching {
                            printManager.print(
                                "Document", PdfPrintAdapter(path), PrintAttributes.Builder().build()
                            )
                        }
                        if (printResult.exceptionOrNull() != null) {
                            AppLogger.logger.logWarning()
                        }
                    }
                }
            } else {
                Toast.makeText(activity, R.string.file_missing_or_locked, Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // Reached for every action other than 0 and 1, including 2 from the secondary
            // constructor.
            activity.viewModel.value.addPath1(file.absolutePath)
        }
    }
}
