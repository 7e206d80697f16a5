package pdfsource

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import document.PdfDocument

/**
 * One open document of the viewer: its file descriptor, the reader that gives page sizes, the
 * renderer and the pages opened on it by index. The int argument is the holder kind; this is the
 * only kind.
 */
class OpenPdfDocument(@Suppress("UNUSED_PARAMETER") kind: Int) {
    var fileDescriptor: ParcelFileDescriptor? = null
    var pdfDocument: PdfDocument? = null
    var renderer: PdfRenderer? = null
    val pages: MutableMap<Int, PdfRenderer.Page?> = LinkedHashMap()
}
