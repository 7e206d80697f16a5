/*
 * Resolves `activity.fileUri` from the launching intent, then runs ViewerLoadCoroutine on the main
 * dispatcher. A "file" URI is used as-is, while other schemes are turned into a File by `d_2.l`. A
 * failure there leaves `fileUri` unchanged. Without data, a serialized PdfFile under
 * "pdf_file_key" supplies the path.
 */
package app.viewer.actions

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import lite.dev.bytes.pdfviewer.pojo.PdfFile
import java.io.File

class IntentLoadCoroutine(private val activity: MyPDFViewActivity) {

    suspend operator fun invoke() {
        if (activity.intent.data != null) {
            if (activity.intent.scheme == "file") {
                activity.fileUri = activity.intent.data
            } else {

                try {
                    activity.fileUri = Uri.fromFile(com.bumptech.glide.d_2.l(activity, activity.intent.data!!))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        else if (activity.intent.hasExtra("pdf_file_key")) {
            // A value under the key that is not a PdfFile is ignored.
            val data = activity.intent.getSerializableExtra("pdf_file_key")
            if (data is PdfFile) {
                activity.fileUri = Uri.fromFile(File(data.path))
            }
        }
        withContext(Dispatchers.Main) {
            ViewerLoadCoroutine(activity).invoke()
        }
    }


}
