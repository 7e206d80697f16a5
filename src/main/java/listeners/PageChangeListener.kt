/*
 * Updates the editor's page indicator when the view pager selects a page; for any kind other than
 * 0 it does nothing.
 */
package listeners

import androidx.viewpager.widget.ViewPager
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity

/** Kind 0 keeps the editor's 1-based "k/n" page indicator on the selected page. */
class PageChangeListener(private val activity: EditImagesActivity, private val kind: Int) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        if (kind == 0) {
            // For example, position 2 with 5 captured images shows "3/5". The total is read from
            // CameraActivity.images on every selection.
            activity.binding.pageIndicator.text = "${position + 1}/${CameraActivity.images.size}"
        }
    }
}
