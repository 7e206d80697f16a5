/*
 * Looks up the created screen's views once from the inflated root. inflate creates
 * activity_pdf_created without a parent, and each property is found by id during construction.
 * Callers attach root themselves, for example through setContentView.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** Views of the created screen (layout activity_pdf_created). */
class PdfCreatedBinding(val root: FrameLayout) {
    /**
     * Two ad slots are held: a native ad container and a bottom container, each a FrameLayout that
     * takes an ad view.
     */
    val nativeAdContainer: FrameLayout = root.requireViewById(R.id.nativeAdContainer)
    val containerLayout: View = root.requireViewById(R.id.containerLayout)
    val flAdContainerCreatedBottom: FrameLayout = root.requireViewById(R.id.flAdContainerCreatedBottom)
    val scrollView: ScrollView = root.requireViewById(R.id.scrollView)
    val tvPath: TextView = root.requireViewById(R.id.tvPath)
    val tvName: TextView = root.requireViewById(R.id.tvName)
    val tvCount: TextView = root.requireViewById(R.id.tvCount)
    val ivThumbnail: ImageView = root.requireViewById(R.id.ivThumbnail)
    val tvView: TextView = root.requireViewById(R.id.tvView)
    val tvShare: TextView = root.requireViewById(R.id.tvShare)
    val ivRate: ImageView = root.requireViewById(R.id.ivRate)
    val ivRename: ImageView = root.requireViewById(R.id.ivRename)

    companion object {
        // The cast requires the layout's root to be a FrameLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PdfCreatedBinding =
            PdfCreatedBinding(inflater.inflate(R.layout.activity_pdf_created, null, false) as FrameLayout)
    }
}
