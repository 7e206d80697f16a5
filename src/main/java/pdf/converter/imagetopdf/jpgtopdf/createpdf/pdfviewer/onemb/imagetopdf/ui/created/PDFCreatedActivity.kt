/*
 * Result screen shown after a PDF is made. It inflates its binding, then loads a large native ad,
 * but only while ads are not removed and the network is up. It advances a counter in preferences
 * that decides when to offer the rating dialog, and it observes the created record through the
 * view model. `showInterstitialAd` either shows a full-screen ad or runs the caller's continuation
 * at once.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created

import app.ads.ActionRunner
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.CallbackFunctionAdapter
import ads.isAdsRemoved
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.BaseLocaleActivity
import databinding.PdfCreatedBinding
import app.convertor.tasks.DeferredAction
import app.created.CreatedActivityTask
import app.created.CreatedFileCallback
import extensions.branchHomeV51Setup
import navigation.handleBackPress
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import app.common.CallbackHolder
import utils.showRatingDialog

class PDFCreatedActivity : BaseLocaleActivity()  {
    /**
     * `CreatedActivityTask(this, 0)` serves as the initializer and runs on the first read of
     * `lazyHelper.value`.
     */
    val lazyHelper = lazy(CreatedActivityTask(this, 0))
    /**
     * The factory comes from invoking `CreatedActivityTask` with code 3 and casting the result.
     * `viewModels` asks for it only when the view model is first read.
     */
    val viewModel: CreatedVM by viewModels(factoryProducer = { CreatedActivityTask(this, 3)() as ViewModelProvider.Factory })
    lateinit var binding: PdfCreatedBinding

    /**
     * Highest value of "pdfCreatedCount" before it wraps back to 0.
     */
    val cycleLimit = 3


    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * `onComplete` runs immediately when ads are removed or the placement cannot show now.
     * Otherwise it is handed to `DeferredAction` and to two `ActionRunner` objects with codes 8
     * and 9 for the ad manager to call.
     */
    fun showInterstitialAd(onComplete: () -> Unit) {
        if (!isAdsRemoved(this)) {
            val ad = AdPlacement.INTER_CREATED_OPEN_V43
            if (AdManager.canShowAd(ad)) {
                // The loading layout must be set on the placement before the show call.
                ad.config.setFullScreenAdLoadingLayout(R.layout.loading_full_screen_fragment_layout)
                AdManager.showFullScreenAd(
                    this,
                    ad,
                    null,
                    DeferredAction(this, onComplete, 3),
                    CreatedActivityTask(this, 2),
                    null,
                    ActionRunner(8, onComplete),
                    ActionRunner(9, onComplete)
                )
            } else {
                onComplete()
            }
        } else {
            onComplete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder = PdfCreatedBinding.inflate(layoutInflater).apply {
            binding = this
        }
        setContentView(binder.root)

        if (!isAdsRemoved(this) && CallbackHolder.isNetworkAvailable(this)) {
            val placement51 = AdPlacement.NATIVE_RESULT_V43
            placement51.config.setNativeAdLayout(R.layout.ad_native_large)
            AdManager.loadInScreenAd(
                placement51,
                CreatedActivityTask(this, 4),
                AdManager,
                binding.nativeAdContainer,
                this,
                CreatedActivityTask(this, 1),
                CreatedFileCallback(this, 2)
            )
        }


        // The preference and rating steps are skipped while the activity is finishing, destroyed
        // or being recreated for a configuration change.
        if (!(isFinishing || isChangingConfigurations || isDestroyed)) {
            binding.containerLayout.visibility = View.GONE
            val defaultSharedPrefer = PreferenceManager.getDefaultSharedPreferences(this)
            // The counter cycles 0→1→2→3→0, one step per visit. The rating dialog is offered only
            // when the read value is 0 and the user has not rated before, so at most every fourth
            // visit.
            val compressCount = defaultSharedPrefer.getInt("pdfCreatedCount", DEFAULT_VALUE)

            val sharedPrefer1 = PreferenceManager.getDefaultSharedPreferences(this)
            if(!sharedPrefer1.getBoolean("is_rated_before", false)
                && compressCount== DEFAULT_VALUE)  {
                showRatingDialog(this, discardOnTouchOutside = true, forceShowOverName = false, forceShow = false, R.string.rate_message_next_time, R.string.rate_it, R.string.rate_message_next_time, null)
            }
            // Example: a stored 3 equals `cycleLimit` and becomes 0, while a stored 2 becomes 3.
            val count= if (compressCount == cycleLimit) DEFAULT_VALUE else compressCount + 1
            val defaultSharedPrefer1 = PreferenceManager.getDefaultSharedPreferences(this)
            defaultSharedPrefer1.edit().putInt("pdfCreatedCount", count).apply()
        }

        branchHomeV51Setup(true)
        CallbackHolder.homeSetupAction.apply {
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The observer is tied to this activity's lifecycle. `CreatedFileCallback` with code 1
        // receives each record update.
        viewModel.pdfData.observe( this,CallbackFunctionAdapter((CreatedFileCallback(this, 1) ), 1))
    }


    /**
     * The default back behaviour is replaced entirely by `handleBackPress`.
     */
    override fun onBackPressed() {
        handleBackPress(this)
    }

}
