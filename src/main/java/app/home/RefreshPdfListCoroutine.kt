package app.home

import android.view.View
import app.common.hasStoragePermissions
import sorting.ItemComparator
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Refreshes the device pdf list and the visibility of the empty view.
 */
class RefreshPdfListCoroutine(
    val outer: HomeActivity
) {
    fun run() {
        outer.loadBannerAd()

        val list = outer.viewModel.pdfDeviceList
        // sortedWith returns a new list, so pdfDeviceList keeps its order and only the adapter
        // gets the sorted copy.
        val sortedList = list.sortedWith(ItemComparator(7))
        outer.mPdfAdapter.setData(sortedList)

        val hasPermissions = outer.hasStoragePermissions()
        // Without storage permissions, the banner and empty view are left as they were.
        if (hasPermissions) {
            val binding = outer.binding

            // bannerView GONE
            binding.bannerView.visibility = View.GONE

            // determine visibility: if currentItem == 0 -> check mPdfAdapter.itemCount else mAdapter.itemCount
            val isFirstPage = binding.viewPager.currentItem == 0
            // Page 0 shows mPdfAdapter and other pages show mAdapter, so the empty view follows
            // the current page's count.
            val adapterCount = if (isFirstPage) outer.mPdfAdapter.itemCount else outer.mAdapter.itemCount
            val visibility = if (adapterCount == 0) View.VISIBLE else View.GONE

            binding.emptyView.visibility = visibility
        }
    }
}
