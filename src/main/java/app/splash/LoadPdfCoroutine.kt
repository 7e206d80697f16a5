package app.splash

import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import lite.dev.bytes.pdfviewer.pojo.PdfFile
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import java.io.File

/**
 * Opens the viewer for the PDF another app sent to the splash, then closes the splash. A file that
 * exists goes as a PdfFile; anything else (a content:// uri) goes as the intent's data, which the
 * viewer copies into the app's files before it shows it.
 */
class LoadPdfCoroutine(
    private val activity: SplashActivity,
    private val file: File,
    private val path: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewer = Intent(activity, MyPDFViewActivity::class.java).putExtra("is_from_intent", true)
        if (file.exists()) {
            viewer.putExtra("pdf_file_key", PdfFile(file.name, path, file.lastModified(), file.length()))
        } else {
            viewer.setData(activity.dataUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(viewer)
        activity.finish()
    }
}
