package document

import org.apache.pdfbox.Loader
import org.apache.pdfbox.io.RandomAccessReadBuffer
import org.apache.pdfbox.pdfwriter.compress.CompressParameters
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDResources
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import pdf.render.IntSize
import java.awt.image.BufferedImage
import java.io.Closeable
import java.io.File
import java.io.InputStream

/**
 * A PDF read with PDFBox: whether it is encrypted, its page sizes, and the image re-encoding and
 * saving that compression uses. Opening a file that needs a user password throws an IOException
 * (InvalidPasswordException), which the callers count as locked.
 */
class PdfDocument private constructor(private val document: PDDocument) : Closeable {

    constructor(path: String) : this(Loader.loadPDF(File(path)))

    /** The iText-style form: the owner password may be null; partial reading needs no flag here. */
    constructor(path: String, ownerPassword: ByteArray?, @Suppress("UNUSED_PARAMETER") partial: Boolean) :
            this(Loader.loadPDF(File(path), ownerPassword?.let { String(it) } ?: ""))

    constructor(input: InputStream) : this(Loader.loadPDF(RandomAccessReadBuffer(input)))

    val encrypted: Boolean
        get() = document.isEncrypted

    val pageCount: Int
        get() = document.numberOfPages

    /** The MediaBox of the page at a 0-based index, in whole points. */
    fun getPageSize(pageIndex: Int): IntSize {
        val box = document.getPage(pageIndex).mediaBox
        return IntSize(box.width.toInt(), box.height.toInt())
    }

    /**
     * Re-encodes every image of every page (and of the forms they draw) as JPEG at quality 0-100.
     * An image keeps its old stream when the new one would not be smaller.
     */
    fun compressImages(quality: Int) {
        val done = HashSet<Any>()
        for (page in document.pages) {
            page.resources?.let { compressImages(it, quality / 100f, done) }
        }
    }

    private fun compressImages(resources: PDResources, quality: Float, done: MutableSet<Any>) {
        for (name in resources.xObjectNames) {
            val xObject = resources.getXObject(name)
            if (!done.add(xObject.cosObject)) continue
            if (xObject is PDFormXObject) {
                xObject.resources?.let { compressImages(it, quality, done) }
            } else if (xObject is PDImageXObject && !xObject.isStencil) {
                val source = xObject.image
                // JPEG has no alpha: the image is flattened onto white first.
                val rgb = BufferedImage(source.width, source.height, BufferedImage.TYPE_INT_RGB)
                rgb.createGraphics().apply {
                    color = java.awt.Color.WHITE
                    fillRect(0, 0, source.width, source.height)
                    drawImage(source, 0, 0, null)
                    dispose()
                }
                val jpeg = JPEGFactory.createFromImage(document, rgb, quality)
                if (jpeg.cosObject.length < xObject.cosObject.length) {
                    resources.put(name, jpeg)
                }
            }
        }
    }

    /** Writes the document to path; compress packs objects into compressed object streams. */
    fun save(path: String, compress: Boolean) {
        document.save(File(path), if (compress) CompressParameters.DEFAULT_COMPRESSION else CompressParameters.NO_COMPRESSION)
    }

    override fun close() {
        document.close()
    }
}
