/*
 * Dispatches the viewer screen's one-argument callbacks by the id fixed at construction. Id 0
 * turns on reading mode and starts a rewarded interstitial load, and ids 1 and 2 hide the top ad
 * container. Any other id treats the argument as a page number and jumps to that page. Every
 * branch returns Unit.
 */
package app.viewer.actions

import app.ads.RewardedInterstitialHolder
import app.ads.RewardedInterstitialLoadCallback
import app.common.hideView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import lite.dev.bytes.pdfviewer.PDFView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

/**
 * Handles one of the viewer screen's callbacks, chosen by [actionId].
 */
class ViewerCallback(private val activity: MyPDFViewActivity, flag: Int) : (Any?) -> Any? {
    private val actionId: Int = flag
    override fun invoke(value: Any?): Any? {
        return when (actionId) {
            0 -> {
                activity.isReadingMode = true
                val adId = activity.getString(R.string.interstitial_unit_pdf_editor_open4)
                // The load callback receives an id-9 action; when called, it sets the activity's
                // isFileOpened flag.
                val cal = ViewerAction(activity, 9)
                // The shared loading flag stops a second request while one is in progress, and the
                // previous ad reference is cleared before the new request goes out.
                if (!RewardedInterstitialHolder.loading) {
                    RewardedInterstitialHolder.loading = true
                    RewardedInterstitialHolder.rewardedInterstitialAd = null
                    val adRequest = AdRequest.Builder().build()
                    RewardedInterstitialAd.load(
                        activity, adId, adRequest,
                        RewardedInterstitialLoadCallback(cal))
                }
                Unit
            }
            1 -> {
                hideView(activity.binding.flAdContainerViewerTop)
                Unit
            }

            2 -> {
                hideView(activity.binding.flAdContainerViewerTop)
                Unit
            }
            else -> {
                // value must be a 1-based Int page number, or the cast throws; page 5 becomes
                // index 4 for both the helper and the view. A null viewerHelper is skipped, but
                // the jump still runs.
                activity.viewerHelper?.setPageNum(value as Int - 1)
                (activity.binding.pdfView as PDFView).jumpTo(value as Int - 1)
                Unit
            }
        }
    }
}
