package source

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import document.PdfDocument
import pdf.render.PdfPageUtils
import pdfsource.OpenPdfDocument
import java.io.File
import java.io.FileInputStream

/**
 * Where a PDFView's document comes from: a file:// or content:// uri. The int argument is the
 * source kind; a uri is the only kind.
 */
class DocumentSource(@Suppress("UNUSED_PARAMETER") kind: Int, private val uri: Uri) {

    /** Opens the renderer on a descriptor of the uri and a reader of the same bytes. */
    fun createDocument(context: Context, pdfPageUtils: PdfPageUtils): OpenPdfDocument {
        val descriptor = if (uri.scheme == "file") {
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            context.contentResolver.openFileDescriptor(uri, "r")!!
        }
        val reader = if (uri.scheme == "file") {
            FileInputStream(uri.path!!).use { PdfDocument(it) }
        } else {
            context.contentResolver.openInputStream(uri)!!.use { PdfDocument(it) }
        }
        return pdfPageUtils.newDocument(descriptor, reader)
    }
}
