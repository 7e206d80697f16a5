/*
 * Finds the viewer screen's three views by id under a root that is already inflated, and keeps
 * them beside that root; bind is the only way to build one.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The viewer screen's views (layout ac_pdf_viewer). */
class AcPdfViewerBinding(
    val root: View,
    val pdfView: View,
    val progressBar: ProgressBar,
    val flAdContainerViewerTop: FrameLayout
) {
    companion object {
        /**
         * Each lookup uses !!, so a layout without one of these ids fails here with a
         * NullPointerException rather than later.
         */
        @JvmStatic
        fun bind(root: View) = AcPdfViewerBinding(
            root,
            root.findViewById<View>(R.id.pdf_view)!!,
            root.findViewById<ProgressBar>(R.id.pb_loading)!!,
            root.findViewById<FrameLayout>(R.id.fl_ad_container_viewer_top)!!
        )
    }
}
