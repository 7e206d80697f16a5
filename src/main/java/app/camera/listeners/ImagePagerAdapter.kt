package app.camera.listeners

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.f0_2
import androidx.viewpager.widget.PagerAdapter
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

class ImagePagerAdapter(fm: FragmentManager) :
    f0_2(fm) {

    /**
     * The count is read live from the shared capture list.
     */
    override fun getCount(): Int = CameraActivity.capturedImages.size



    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page, so removed or reordered images
     * appear.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
