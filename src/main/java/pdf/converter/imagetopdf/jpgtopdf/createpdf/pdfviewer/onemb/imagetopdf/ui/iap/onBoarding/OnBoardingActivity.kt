/*
 * Runs the onboarding paywall: two plan cards, a CTA and policy links. onCreate reads the plan
 * type from remote config, labels the second card, selects the weekly card and starts billing for
 * five subscription products. updateAnnualPrices and updateMonthlyPrices render whatever the price
 * fields hold into the second card, then refresh the CTA, whose text follows the selected plan's
 * trial days. Back shows the discount dialog when the companion has turned it on; otherwise it
 * records the close and leaves. The app-open ad is off from each resume until the screen is
 * destroyed.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ads.AppOpenAdGate
import app.common.hideSystemBars
import app.common.showSystemBars
import app.iap.exitdialog.IapExitDialogFragment
import app.onboarding.OnBoardingClickListener
import app.onboarding.PricesCallback
import paywall.PaywallVariant
import app.ui.BaseLocaleActivity
import billing.BillingManager
import com.bumptech.glide.e_2
import config.ProductConfig
import app.remoteconfig.RemoteConfig
import databinding.OnBoardingOfferBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import shared.CollectionUtils

/**
 * The onboarding paywall without a trial screen: the weekly plan and a second plan (monthly or
 * annual, by remote config) of the "_splash_sub" products. Prices arrive through PricesCallback.
 */
class OnBoardingActivity : BaseLocaleActivity() {

    lateinit var binding: OnBoardingOfferBinding
    var billingHelper: BillingManager? = null
    private var showDiscountPopup = false

    /**
     * This is "weekly", or planType for the second card; updateCtaText reads it to pick the trial
     * days.
     */
    var selectedPlan = ""
    /**
     * onCreate overwrites this with the remote value. Only "monthly" makes the second card
     * monthly; any other value shows the annual texts.
     */
    var planType = "annual"
    var ctaText = ""
    var currencyCode: String? = null
    var weeklyPrice = 0.0
    var monthlyPrice = 0.0
    var annualPrice = 0.0
    var weeklyTrialDays = 0
    var monthlyTrialDays = 0
    var annualTrialDays = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnBoardingOfferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        planType = RemoteConfig.getInstance().getString("splash_home_paywall_screen_plan_type")
        val monthly = planType == "monthly"
        binding.title.setText(if (monthly) R.string.iap_onboarding_full_access_monthly else R.string.iap_onboarding_full_access_yearly)
        binding.tvSecondTitle.setText(if (monthly) R.string.iap_monthly else R.string.iap_annual)
        ctaText = getString(R.string.continu)
        // The weekly card starts selected.
        selectPlan(binding, binding.clOfferCard)

        binding.clOfferCard.setOnClickListener(OnBoardingClickListener(this, 0))
        binding.clOfferSecond.setOnClickListener(OnBoardingClickListener(this, 1))
        binding.closeButton.setOnClickListener(OnBoardingClickListener(this, 2))
        binding.cta.setOnClickListener(OnBoardingClickListener(this, 3))
        binding.privacyPolicy.setOnClickListener(OnBoardingClickListener(this, 4))
        binding.termCondition.setOnClickListener(OnBoardingClickListener(this, 5))

        e_2.s(this, "splash_home_paywall_discount_popup_display", PaywallVariant.SPLASH_PAYWALL_SECOND, PricesCallback(this, 0))
        (application as? PDFConvertorApp)?.let {
            billingHelper = BillingManager.initBillingClient(
                it, ProductConfig.productKeys, CollectionUtils.asList(
                    "weekly_splash_sub", "monthly_splash_sub", "annual_splash_sub",
                    "weekly_splash_sub_20percent_popup", "annual_splash_sub_20percent_popup"
                ), PricesCallback(this, 1)
            )
        }
    }

    /** The weekly card or the second card (monthly or annual); any other view changes nothing. */
    fun selectPlan(binding: OnBoardingOfferBinding, planLayout: ConstraintLayout) {
        if (planLayout != binding.clOfferCard && planLayout != binding.clOfferSecond) return
        val weekly = planLayout == binding.clOfferCard
        binding.clOfferCard.isSelected = weekly
        binding.clOfferSecond.isSelected = !weekly
        selectedPlan = if (weekly) "weekly" else planType
        updateCtaText()
    }

    fun updateAnnualPrices() {
        // 52.1429 is weeks per year (365 / 7). The second card shows annual figures only when it
        // is the annual card, but the CTA refreshes either way.
        if (planType == "annual") showSecondPlan(annualPrice, annualTrialDays, 52.1429)
        updateCtaText()
    }

    fun updateMonthlyPrices() {
        // 4.345 is weeks per month (52.14 / 12).
        if (planType == "monthly") showSecondPlan(monthlyPrice, monthlyTrialDays, 4.345)
        updateCtaText()
    }

    /** Price, trial, price per week and the saving against paying weekly for the same weeks. */
    private fun showSecondPlan(price: Double, trialDays: Int, weeks: Double) {
        // String.format uses the default locale, so the decimal separator follows the device.
        binding.tvSecondPrice.text = "$currencyCode ${String.format("%.2f", price)}"
        if (trialDays != 0) {
            binding.tvSecondTrialDays.text = getString(R.string.iap_free_trial_days, trialDays)
        } else {
            // Without a trial the line is hidden.
            binding.tvSecondTrialDays.visibility = View.GONE
        }
        binding.tvSecondPerWeek.text =
            "$currencyCode ${String.format("%.2f", price / weeks)}${getString(R.string.iap_per_week_suffix)}"
        // With weekly 4.99 and annual 29.99, retail is 260.19 and the per-week price is 0.58. The
        // saving is (260.19 − 29.99) / 260.19 = 88.47%, shown as 88% because toInt truncates.
        val retailPrice = weeklyPrice * weeks
        binding.tvSaveTag.text = "${getString(R.string.save)} ${(((retailPrice - price) / retailPrice) * 100).toInt()}%"
    }

    /** The trial length of the chosen plan, or the plain CTA text when it has none. */
    fun updateCtaText() {
        // Any plan other than weekly or monthly reads the annual trial days.
        val trialDays = when (selectedPlan) {
            "weekly" -> weeklyTrialDays
            "monthly" -> monthlyTrialDays
            else -> annualTrialDays
        }
        // For example, 3 trial days picks the plural text with 3 filled in.
        binding.cta.text = if (trialDays == 0) ctaText
        else resources.getQuantityString(R.plurals.iap_product_try_free_text_multi, trialDays, trialDays)
    }

    override fun onBackPressed() {
        if (showDiscountPopup) {
            // The dialog opens over this screen, which stays open; "SPLASH" is passed as the
            // arg_coming_from argument.
            val discountDialog = IapExitDialogFragment()
            discountDialog.arguments = Bundle().apply { putString("arg_coming_from", "SPLASH") }
            discountDialog.show(supportFragmentManager, "IapDiscountedDialogFragment")
        } else {
            // A close without the offer counts toward the gate's step counter.
            e_2.F(this, "splash_home_paywall_discount_popup_display", PaywallVariant.SPLASH_PAYWALL_SECOND)
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemBars()
        // onPause shows the system bars again, and onDestroy turns the app-open ad back on.
        AppOpenAdGate.setEnabled(this, false)
    }

    override fun onPause() {
        super.onPause()
        showSystemBars()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppOpenAdGate.setEnabled(this, true)
    }

    companion object {
        /** Whether Back offers the discount dialog first, as the paywall gate decides. */
        fun showDiscountPopup(activity: OnBoardingActivity, show: Boolean) {
            activity.showDiscountPopup = show
        }
    }
}
