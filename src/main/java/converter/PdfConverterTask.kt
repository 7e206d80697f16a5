package converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import callbacks.ConversionCallback
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.PdfWriter
import options.ConverterOptions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Writes options.imageUris (image file paths) into one PDF at path: one page per image, in list
 * order, each page the image's size plus the margin, the image stored as a JPEG of the given
 * quality. Runs on the calling thread; a failed run leaves no file behind.
 */
class PdfConverterTask(
    private val options: ConverterOptions,
    private val path: String,
    private val callback: ConversionCallback
) {
    fun execute() {
        callback.onStarted()
        val quality = options.quality.toIntOrNull()?.coerceIn(0, 100) ?: 100
        val margin = options.margin.toFloat()
        var failure: Throwable? = null
        val document = Document()
        try {
            FileOutputStream(path).use { out ->
                PdfWriter.getInstance(document, out)
                options.imageUris.forEachIndexed { index, imagePath ->
                    val image = Image.getInstance(toJpeg(imagePath, quality))
                    document.setPageSize(Rectangle(image.plainWidth + 2 * margin, image.plainHeight + 2 * margin))
                    document.setMargins(margin, margin, margin, margin)
                    if (index == 0) document.open() else document.newPage()
                    image.setAbsolutePosition(margin, margin)
                    document.add(image)
                    callback.onPageWritten(index)
                }
                if (!document.isOpen) throw IOException("No images to convert")
                document.close()
            }
        } catch (e: Throwable) {
            failure = e
            runCatching { if (document.isOpen) document.close() }
            File(path).delete()
        }
        callback.onFinished(path, if (failure == null) options.imageUris.size else 0, failure)
    }

    private fun toJpeg(imagePath: String, quality: Int): ByteArray {
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: throw IOException("Unreadable image: $imagePath")
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        return out.toByteArray()
    }
}
