/*
 * Acts as the positive action of the high quality unlock prompt. It tries a rewarded ad first,
 * then a rewarded interstitial, and otherwise shows a Toast. The rewarded ad gets a
 * RewardCallback, and the interstitial gets a CompressConfirmCallback; both are built from the
 * same unlock prompt ref, compress dialog, views, helper and level ref. The Toast text depends on
 * whether the viewer has a file open in reading mode.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.Toast
import host.HostActivity
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.RewardedInterstitialHolder
import app.convertor.tasks.ReflectionLookup
import app.convertor.tasks.CompressDialogViews
import app.rewards.RewardCallback
import app.ui.viewer.ItemBinder
import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

class UnlockFeatureClickListener(
    private val activity:                   Activity,
    private val viewerActivity:                   MyPDFViewActivity,
    private val unlockDialog:           Ref.ObjectRef<Dialog?>,
    private val dialog:                     AlertDialog,
    private val dialogViews:                   CompressDialogViews,
    private val dialogHelper:                     ItemBinder,
    private val selectedQuality:                  Ref.ObjectRef<CompressionLevel?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val requestedPlacement = AdPlacement.UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43
        // Readiness is checked on the placement stored under this key in rewardedAds, falling back
        // to the requested one when the key or its placement is missing; the ad itself is always
        // shown with requestedPlacement.
        val placement = AdManager.rewardedAds["UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43"]?.placement ?: requestedPlacement

        if (AdManager.isAdReady(placement)) {
            AdManager.showAdForActivity(
                activity as HostActivity,
                requestedPlacement,
                RewardCallback(
                    unlockDialog,
                    dialog,
                    dialogViews,
                    dialogHelper,
                    selectedQuality
                )
            )
            // Returns so a ready rewarded ad is never followed by the interstitial as well.
            return
        } else if (RewardedInterstitialHolder.rewardedInterstitialAd != null) {
            RewardedInterstitialHolder.showRewardedInterstitial(
                activity,
                CompressConfirmCallback(
                    unlockDialog,
                    dialog,
                    dialogViews,
                    dialogHelper,
                    selectedQuality
                ),
                ReflectionLookup(10)
            )
            return
        } else{
            // Reading mode with a file open gets the unavailable message; any other state gets the
            // loading message.
            if (viewerActivity.isFileOpened && viewerActivity.isReadingMode){
                Toast.makeText(activity, activity.getString(R.string.reward_ad_unavailable), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, activity.getString(R.string.reward_ad_loading), Toast.LENGTH_LONG).show()
            }
        }
    }
}
