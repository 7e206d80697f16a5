package listeners

import androidx.viewpager.widget.ViewPager
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Home's tabs: the empty-list text follows the page shown.
class TabPageChangeListener(private val activity: HomeActivity, private val kind: Int) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.updateEmptyView()
    }
}
