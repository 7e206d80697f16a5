/*
 * Gives the pager one CropPageFragment per entry in the shared CameraActivity.images list, built
 * from the page's position.
 */
package app.camera.listeners

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

class ImagePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = CameraActivity.images.size

    override fun getItem(position: Int): Fragment = CropPageFragment.newInstance(position)

    override fun getItemPosition(item: Any): Int {
        // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so removed
        // or reordered images get fresh fragments.
        return PagerAdapter.POSITION_NONE
    }
}
