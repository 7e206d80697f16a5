package config

import fit.FitPolicy
import handler.DocumentHandler
import lite.dev.bytes.pdfviewer.PDFView
import listener.OnErrorListener
import listener.OnLoadCompleteListener
import listener.OnPageChangeListener
import listener.OnRenderListener
import listener.OnTapListener
import scroll.ScrollHandle
import source.DocumentSource

/**
 * The settings of one document shown in a PDFView. load() opens it; the view keeps this
 * configurator, so changing a field and calling load() again reopens the document with it.
 */
class PdfConfigurator(private val pdfView: PDFView, @JvmField val documentSource: DocumentSource) {
    @JvmField var defaultPage = 0
    @JvmField var onLoadCompleteListener: OnLoadCompleteListener? = null
    @JvmField var onPageChangeListener: OnPageChangeListener? = null
    @JvmField var onErrorListener: OnErrorListener? = null
    @JvmField var onTapListener: OnTapListener? = null
    @JvmField var onRenderListener: OnRenderListener? = null
    @JvmField var documentHandler: DocumentHandler? = null
    @JvmField var nightMode = false
    @JvmField var enableAntialiasing = true
    /** The gap between pages, in dp. */
    @JvmField var spacing = 0
    @JvmField var fitPolicy = FitPolicy.WIDTH
    @JvmField var swipeHorizontal = false
    /** In horizontal swiping, a fling moves by exactly one page. */
    @JvmField var pageSnap = false
    @JvmField var scrollHandle: ScrollHandle? = null

    fun load() {
        pdfView.load(this)
    }
}
