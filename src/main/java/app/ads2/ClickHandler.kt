/*
 * Acts as one click listener for several views and chooses its behaviour by kind. Kind 0 does
 * nothing. Kind 1 offers a rewarded ad on the PDF convertor screen. Kind 2 resets a rating bar and
 * closes its dialog. Every other kind detaches callbacks from a dialog binding's root and
 * dismisses the dialog. first and second hold the objects each branch needs and are cast only on
 * click, so they must match the kind.
 */
package app.ads2

import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.RewardedInterstitialHolder
import app.common.CallbackHolder
import app.convertor.tasks.ConvertorCallback
import app.convertor.tasks.DeferredAction
import app.binding.DialogBinding

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.SmartRatingBar

class ClickHandler(val kind: Int, val first: Any?, val second: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 is the InMobi SDK's own click (ClickHandlerInMobi.kt, kept out of the build).
            0 -> Unit
            1 -> {
                val launchCount = PDFConvertorActivity.launchCount
                val manager = AdManager.instance
                val placement = AdPlacement.QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43
                // The slot is looked up under the same name as the default placement.
                val slot = manager.rewardedAds["QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43"]
                // a configured slot overrides the default placement
                val adConfigManager = if (slot != null) slot.adConfigManager else placement
                val canShow = manager.isAdReady(adConfigManager)
                val data = second as PDFData
                val activity = first as PDFConvertorActivity
                // The fallbacks are tried in order: a ready rewarded ad, then a loaded rewarded
                // interstitial, then a toast. The "unavailable" text is shown only when the limit
                // was reached and the reward was already used; otherwise the "loading" text is
                // shown.
                if (canShow) {
                    // ConvertorCallback with kind 1 receives the ad result together with the
                    // activity and the PDF data.
                    manager.showAdForActivity(activity, placement, ConvertorCallback(1, activity, data) as (Any?) -> Unit)
                } else if (RewardedInterstitialHolder.rewardedInterstitialAd != null) {
                    RewardedInterstitialHolder.showRewardedInterstitial(activity, DeferredAction(activity, data, 0), {})
                } else if (activity.limitReached && activity.rewardUsed) {
                    Toast.makeText(activity, activity.getString(R.string.reward_ad_unavailable), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, activity.getString(R.string.reward_ad_loading), Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                val dialog: Dialog = second as AlertDialog
                val smartRatingBar = first as SmartRatingBar
                // The rating is reset before dismissing, so it is cleared even if dismiss throws.
                smartRatingBar.setRating(0.0f)
                // Any Throwable from dismiss is caught and handed to com.bumptech.glide.d_2.i
                // instead of propagating out of the click.
                try {
                    dialog.dismiss()
                } catch (th: Throwable) {
                    com.bumptech.glide.d_2.i(th)
                }
            }
            else -> {
                val binding = first as DialogBinding
                val root = binding.root as FrameLayout
                // Callbacks are detached from the binding's root before the dialog closes. The
                // root must be a FrameLayout or the cast throws.
                CallbackHolder.detach(root)
                val dialog = second as AlertDialog
                dialog.dismiss()
            }
        }
    }
}
