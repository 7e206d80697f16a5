/*
 * Adds one file to the media store. The constructor opens a MediaScannerConnection, and the scan
 * starts once the connection is up. On completion the connection is closed before the callback
 * receives the path and the URI, which may be null.
 */
package app.common

import android.media.MediaScannerConnection
import android.net.Uri
import app.convertor.tasks.FileResultCallback
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import java.io.File

class MediaScanListener(
    application: PDFConvertorApp,
    private val file: File,
    private val callback: FileResultCallback) : MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Declared above init because Kotlin runs initializers in order, so the connection exists
     * before connect() is called.
     */
    private val connection = MediaScannerConnection(application, this)
    init {
        this.connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        connection.disconnect()
        callback.invoke(path, uri)
    }
}
