/*
 * Passes an existing PDF file to the Android print framework unchanged. onLayout describes the
 * document by the file's display name with an unknown page count. onWrite then copies the file's
 * bytes into the destination descriptor in 16 KB chunks, checking for cancellation after each
 * read. The requested ranges are never read: the whole file is copied, and a successful write
 * reports ALL_PAGES.
 */
package pdf.print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.shared.TaggedWrapper
import files.fileDisplayName
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PdfPrintAdapter(private val filePath: String) : PrintDocumentAdapter() {

    override fun onWrite(
        ranges: Array<PageRange>?,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal,
        callback: WriteResultCallback
    ) {
        var input: FileInputStream? = null
        var output: FileOutputStream? = null
        try {
            val pdfFile = File(filePath)
            input = FileInputStream(pdfFile)
            output = FileOutputStream(destination.fileDescriptor)
            val buffer = ByteArray(16384)
            var bytesRead: Int
            // also stores the read count before the test, and read returns -1 at end of file, so a
            // 40,000-byte file takes reads of 16384, 16384 and 7232 bytes.
            while (input.read(buffer).also { bytesRead = it } >= 0) {
                // When a cancel is seen after a read, that chunk is dropped without being written.
                if (cancellationSignal.isCanceled) break
                output.write(buffer, 0, bytesRead)
            }
            // Checked a second time to tell a cancelled break apart from a normal end of file.
            if (cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // Passes only the message, which is null for exceptions that carry none.
            callback.onWriteFailed(e.message)
            e.toString()
            TaggedWrapper.logDebug(*arrayOf<Any>())
        } finally {
            try {
                input?.close()
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        extras: Bundle
    ) {
        if(cancellationSignal?.isCanceled==true)  {
            callback.onLayoutCancelled()
            return
        }
        PrintDocumentInfo.Builder(fileDisplayName(File(filePath)))
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build().also {
                // The second argument reports a change whenever the attributes differ, so a first
                // layout with null old attributes counts as changed.
                callback.onLayoutFinished(it, newAttributes != oldAttributes)
            }
    }
}
