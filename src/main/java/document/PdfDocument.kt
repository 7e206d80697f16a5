package document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.lowagie.text.pdf.PRStream
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfNumber
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import pdf.render.IntSize
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.FileOutputStream
import java.io.InputStream

/**
 * A PDF read with OpenPDF: whether it is encrypted, its page sizes, and the image re-encoding and
 * saving that compression uses. Opening a file that needs a user password throws an IOException
 * (BadPasswordException), which the callers count as locked.
 */
class PdfDocument private constructor(private val reader: PdfReader) : Closeable {

    constructor(path: String) : this(PdfReader(path))

    /** The iText-style form: the owner password may be null; the file is read whole, partial or not. */
    constructor(path: String, ownerPassword: ByteArray?, @Suppress("UNUSED_PARAMETER") partial: Boolean) :
            this(PdfReader(path, ownerPassword))

    constructor(input: InputStream) : this(PdfReader(input))

    val encrypted: Boolean
        get() = reader.isEncrypted

    val pageCount: Int
        get() = reader.numberOfPages

    /** The MediaBox of the page at a 0-based index, turned by its /Rotate, in whole points. */
    fun getPageSize(pageIndex: Int): IntSize {
        val box = reader.getPageSizeWithRotation(pageIndex + 1)
        return IntSize(box.width.toInt(), box.height.toInt())
    }

    /**
     * Re-encodes every JPEG (DCTDecode) image with Android's codec at quality 0-100. Other images
     * stay as they are, and so does a JPEG whose new stream would not be smaller.
     */
    fun compressImages(quality: Int) {
        for (i in 0 until reader.xrefSize) {
            val stream = reader.getPdfObject(i) as? PRStream ?: continue
            if (stream.getAsName(PdfName.SUBTYPE) != PdfName.IMAGE || stream.getAsName(PdfName.FILTER) != PdfName.DCTDECODE) continue
            val raw = PdfReader.getStreamBytesRaw(stream)
            var image = BitmapFactory.decodeByteArray(raw, 0, raw.size) ?: continue
            if (image.hasAlpha()) {
                // JPEG has no alpha: the image is flattened onto white first.
                image = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888).also {
                    Canvas(it).apply { drawColor(Color.WHITE); drawBitmap(image, 0f, 0f, null) }
                }
            }
            val jpeg = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            if (jpeg.size >= raw.size) continue
            stream.setData(jpeg, false)
            stream.put(PdfName.FILTER, PdfName.DCTDECODE)
            stream.put(PdfName.WIDTH, PdfNumber(image.width))
            stream.put(PdfName.HEIGHT, PdfNumber(image.height))
            stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB)
            stream.put(PdfName.BITSPERCOMPONENT, PdfNumber(8))
            stream.remove(PdfName.DECODE)
            stream.remove(PdfName.DECODEPARMS)
        }
    }

    /** Writes the document to path through a stamper; compress packs objects into compressed object streams. */
    fun save(path: String, compress: Boolean) {
        FileOutputStream(path).use { out ->
            val stamper = PdfStamper(reader, out)
            if (compress) stamper.setFullCompression()
            stamper.close()
        }
    }

    override fun close() {
        reader.close()
    }
}
