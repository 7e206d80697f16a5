/*
 * Shows a subscription offer screen whose close button appears only after a two-second delay.
 * Until then, back presses are ignored. onCreate inflates the layout, verifies each required child
 * and stores the views it uses in a PremiumBinding. It then wires the two option texts to swap the
 * selected state between the continue button and the second option. Tapping continue asks the
 * billing manager from setupBilling to start the yearly subscription. That manager reference is
 * cleared in onDestroy, after which further continue taps do nothing.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.premium

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.BaseLocaleActivity
import billing.BillingManager
import com.bumptech.glide.c_2
import display.ActivityHelper
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import config.ProductConfig
import screens.PremiumBinding
import subscription.SubscriptionKeys
import app.convertor.tasks.ConvertorCallback
import app.common.NetworkState

class PremiumActivity : BaseLocaleActivity() {

    var sourceTag: String? = null
    lateinit var binding: PremiumBinding
    /**
     * This stays null until setupBilling assigns it and becomes null again after onDestroy. In
     * both states, the ?. call in the continue listener skips the purchase.
     */
    private var billingClient: BillingManager? = null

    companion object {
        const val DEFAULT_RESULT_CODE = 0
    }

    override fun onBackPressed() {
        // Back is ignored while the close button is hidden, so the screen cannot be left with back
        // before the delayed visibility change has run.
        if (binding.closeBtn.isVisible) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131492904, null, false)

        // Every listed child must exist in the layout; the first missing one is reported
        fun requireView(id: Int): View = c_2.l(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        requireView(2131296472)
        requireView(2131296473)
        requireView(2131296474)
        requireView(2131296475)
        requireView(2131296476)
        requireView(2131296477)
        // Only the views kept in the binding are cast; the other ids are checked for presence
        // alone.
        val closeBtn = requireView(2131296529) as ImageView
        requireView(2131296538)
        requireView(2131296539)
        requireView(2131296678)
        requireView(2131296722)
        requireView(2131296726)
        val root = view as ConstraintLayout
        requireView(2131297135)
        val descriptionText = requireView(2131297155) as TextView
        val firstActionText = requireView(2131297156) as TextView
        requireView(2131297158)
        val continueButton = requireView(2131297164) as ConstraintLayout
        requireView(2131297298)
        val headerText = requireView(2131297299) as TextView
        requireView(2131297300)
        requireView(2131297301)
        requireView(2131297302)
        requireView(2131297303)
        val secondActionText = requireView(2131297304) as TextView
        requireView(2131297317)
        requireView(2131297318)
        requireView(2131297319)
        requireView(2131297320)
        requireView(2131297321)
        requireView(2131297323)
        requireView(2131297430)
        requireView(2131297474)

        val premiumBinding = PremiumBinding()
        premiumBinding.closeBtn = closeBtn
        premiumBinding.descriptionText = descriptionText
        premiumBinding.firstActionText = firstActionText
        premiumBinding.continueButton = continueButton
        premiumBinding.headerText = headerText
        premiumBinding.secondActionText = secondActionText
        // These two ids were already checked above and are fetched again here so they can be
        // stored.
        premiumBinding.titleText = requireView(2131297300) as TextView
        premiumBinding.priceText = requireView(2131297301) as TextView
        binding = premiumBinding

        setContentView(root)

        window.setStatusBarColor(Color.BLACK)

        // The change is posted to the main looper so the visibility update runs on the UI thread.
        // After 2000 ms it also unlocks onBackPressed.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.closeBtn.visibility = View.VISIBLE
        }, 2000)

        binding.headerText.text = getString(R.string.subscribe_without_limits, "")
        binding.descriptionText.text = getString(R.string.enjoy_benefits, "")

        // The two options act as a pair: each click selects one side and clears the other, so
        // after any click exactly one of them is selected.
        binding.firstActionText.setOnClickListener {
            binding.continueButton.isSelected = true
            binding.secondActionText.isSelected = false
        }

        binding.secondActionText.setOnClickListener {
            binding.continueButton.isSelected = false
            binding.secondActionText.isSelected = true
        }

        // Closing goes through onBackPressed, so the same visibility check applies to this button.
        binding.closeBtn.setOnClickListener {
            onBackPressed()
        }

        // The selection made by the option clicks is not read here; this call always starts the
        // yearly subscription.
        binding.continueButton.setOnClickListener {
            billingClient?.launchYearlySubscription(this)
        }

        setupBilling()

        NetworkState.stateHolder.observe(this) { }
    }

    private fun setupBilling() {

        // Returns early, leaving billingClient null, when the application object is not a
        // PDFConvertorApp.
        val context = (application as? PDFConvertorApp) ?: return
        billingClient = context.mainSession

         billingClient = BillingManager.initBillingClient(context, ProductConfig, SubscriptionKeys.keysFor(context.getAppName()), ConvertorCallback(4, this, context))
     }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference means that a click delivered after destruction reaches no billing
        // call.
        billingClient = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only at creation, so the system bars are updated each
        // time the screen comes back to the foreground.
        ActivityHelper.updateSystemBars(this, false)
    }
}
