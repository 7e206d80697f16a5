package app.model

import android.net.Uri
import androidx.annotation.Keep
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A PDF file found on the device: its uri, file name, title (the name without extension), last
 * change, thumbnail file, and isNew 1 while it is a fresh app output not yet opened.
 */
@Keep
data class PdfDeviceItem(
    var uri: Uri,
    var name: String,
    var title: String,
    var lastModified: Long,
    var thumbnailPath: String?,
    var isNew: Int,
) {
    val file: File
        get() = File(uri.path ?: "")

    // The same date format as the created-PDF rows.
    val date: String
        get() = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(Date(lastModified))

    val size: String
        get() {
            val bytes = file.length()
            return when {
                bytes >= 1024L * 1024L -> String.format(Locale.ENGLISH, "%.1f MB", bytes / (1024f * 1024f))
                else -> String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024f)
            }
        }
}
