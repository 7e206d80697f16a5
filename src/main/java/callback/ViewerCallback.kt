package callback

import android.view.MotionEvent
import lite.dev.bytes.pdfviewer.viewer.PDFViewActivity
import listener.OnRenderListener
import listener.OnTapListener

/**
 * The viewer screen's tap and render callbacks: a tap is left to the view (it toggles the scroll
 * handle), and once the document is first shown the screen sets up its content.
 */
class ViewerCallback(private val activity: PDFViewActivity) : OnTapListener, OnRenderListener {
    override fun onTap(e: MotionEvent): Boolean = false

    override fun onInitiallyRendered(nbPages: Int) {
        activity.setupContent()
    }
}
