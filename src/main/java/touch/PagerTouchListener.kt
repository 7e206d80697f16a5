package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity

/**
 * Kind 1 sits on the editor's page indicator, which lies over the pager: it takes the touches so
 * they do not reach the crop view below.
 */
class PagerTouchListener(private val activity: EditImagesActivity, private val kind: Int) :
    View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = kind == 1
}
