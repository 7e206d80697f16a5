/*
 * Wraps the file in a content URI and offers it to a chooser titled with the file name.
 */
package share

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Shares a PDF with other apps through the app's FileProvider. */
object ShareUtils {
    const val AUTHORITY = "pdf.converter.imagetopdf.jpgtopdf.createpdf"

    @JvmStatic
    fun shareFile(context: Context, file: File) {
        // Throws IllegalArgumentException when the file lies outside the provider's configured
        // roots.
        val uri = FileProvider.getUriForFile(context, AUTHORITY, file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, file.name))
    }
}
