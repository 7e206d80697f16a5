package scroll

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import lite.dev.bytes.pdfviewer.PDFView

/**
 * The page label that rides along the PDFView's edge while its pages scroll: "page / count".
 * A horizontal handle runs along the bottom edge, a vertical one along the right edge.
 */
abstract class ScrollHandle(context: Context, private val horizontal: Boolean) : TextView(context) {

    init {
        setBackgroundColor(Color.argb(200, 60, 60, 60))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }

    fun setupLayout(pdfView: PDFView) {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(if (horizontal) RelativeLayout.ALIGN_PARENT_BOTTOM else RelativeLayout.ALIGN_PARENT_END)
        pdfView.addView(this, params)
    }

    fun destroyLayout(pdfView: PDFView) {
        pdfView.removeView(this)
    }

    /** Shows the 0-based page as a 1-based number with the document's page count. */
    fun setPageNum(page: Int) {
        text = "${page + 1} / ${(parent as? PDFView)?.pageCount ?: 0}"
    }

    /** Moves the handle along its edge: 0 is the document's start, 1 its end. */
    fun setScroll(fraction: Float) {
        val pdfView = parent as? PDFView ?: return
        if (horizontal) {
            translationX = fraction * (pdfView.width - width)
        } else {
            translationY = fraction * (pdfView.height - height)
        }
    }

    fun shown(): Boolean = visibility == VISIBLE

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = INVISIBLE
    }
}

class HorizontalScrollHandle(context: Context) : ScrollHandle(context, true)

class VerticalScrollHandle(context: Context) : ScrollHandle(context, false)
