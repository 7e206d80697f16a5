/*
 * Shows an onboarding subscription paywall whose close-button delay, highlighted plan, plan type,
 * button label and back-press discount dialog are all driven by remote config. onCreate reads that
 * config, selects one plan card, gives each clickable view its own TrialClickListener index and
 * starts a billing client for five product ids with a ConvertorCallback. Prices, currency and
 * trial quantities live in public fields that this class only reads. Once they are filled,
 * updatePriceLabels or updateMonthlyPriceLabels renders the labels, and both end in updateCtaText,
 * which depends on the selection state that selectPlan writes. While resumed the system bars are
 * hidden and ActivityHelper marks the activity active.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding

import app.ui.BaseLocaleActivity
import billing.BillingManager
import app.convertor.tasks.ConvertorCallback
import common.hideSystemBars
import common.showSystemBars
import app.remoteconfig.RemoteConfig
import databinding.OnBoardingBinding
import app.iap.exitdialog.IapExitDialogFragment
import flags.isFeatureEnabled
import lifecycle.ActivityHelper
import app.onboarding.TrialClickListener
import app.onboarding.ViewVisibilityRunnable
import shared.CollectionUtils
import config.ProductConfig
import utils.hide
import utils.logFirebaseEvent
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

class OnBoardingTrialActivity : BaseLocaleActivity() {

    /**
     * Assigned in onCreate; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: OnBoardingBinding
    /**
     * Stays null when the application is not a PDFConvertorApp, because billing setup runs only
     * inside that cast's let block.
     */
    var billingHelper: BillingManager? = null
    var showDiscountPopup: Boolean = false

    /**
     * A quantity equal to DEFAULT_VALUE (0) means no trial length is known, so the save label is
     * hidden and the button falls back to ctaText.
     */
    var annualQuantity = DEFAULT_VALUE
    var monthlyQuantity = DEFAULT_VALUE
    var weeklyQuantity = DEFAULT_VALUE
    /**
     * Interpolated as-is into every price label built below.
     */
    var currencySymbol: String? = null
    /**
     * With weeklyPrice still 0.0, a savings ratio of (0 - 0) / 0 is NaN, and toInt turns that into
     * 0.
     */
    var weeklyPrice = 0.0
    var monthlyPrice = 0.0
    var annualPrice = 0.0

    /**
     * Localized button label kept as the fallback that updateCtaText restores whenever the
     * relevant quantity is DEFAULT_VALUE.
     */
    var ctaText = ""
    /**
     * Holds "weekly" or the current planType, as written by selectPlan; updateCtaText reads it to
     * choose between monthly and annual quantities.
     */
    var selectedPlan = ""
    /**
     * Overwritten from remote config in onCreate; it decides the title and which of the two
     * price-label methods renders anything.
     */
    var planType = "annual"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnBoardingBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)
        logFirebaseEvent(this, "onboarding_paywall_display")
        binding.defaultSelectedView.setSelected(true)
        ////////// Delay function
        val delaySecond = RemoteConfig.getInstance().getLong("splash_onboarding_paywall_screen_x_button_delay_sec")
        val highlightPlan =
            RemoteConfig.getInstance().getString("splash_onboarding_paywall_screen_highlighted_plan")
        planType =
            RemoteConfig.getInstance().getString("splash_onboarding_paywall_screen_plan_type")
        var ctaButtonText = RemoteConfig.getInstance().getString("splash_onboarding_paywall_screen_cta_button_text")
        showDiscountPopup = isFeatureEnabled("splash_onboarding_paywall_discount_popup_display")
        // Four known remote values are swapped for localized strings; any other value is shown
        // verbatim.
        ctaButtonText = when (ctaButtonText) {
            "Continue" -> {
                resources.getString(R.string.continu)
            }

            "Go Premium" -> {
                resources.getString(R.string.iap_onboarding_go_premium)
            }

            "Get Full Access" -> {
                resources.getString(R.string.iap_onboarding_get_full_access)
            }

            "Unlock All Features" -> {
                resources.getString(R.string.iap_onboarding_unlock_all_features)
            }

            else -> {
                ctaButtonText
            }
        }
        ctaText = ctaButtonText
        binding.cta.text = ctaButtonText
        val xButton = binding.closeButton
        // INVISIBLE keeps the button's layout space. The runnable is posted on the main looper
        // after delaySecond * 1000 ms, so 3 seconds gives 3000 ms.
        if (delaySecond > 0) {
            xButton.visibility = View.INVISIBLE
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(ViewVisibilityRunnable(1, xButton), delaySecond * 1000)
        } else {
            xButton.visibility = View.VISIBLE
        }
        val title: String
        title = if (planType == "monthly") {
            resources.getString(R.string.iap_onboarding_full_access_monthly)
        } else {
            resources.getString(R.string.iap_onboarding_full_access_yearly)
        }
        binding.title.text = title
        // The monthlyPlan card stands for planType, so both "monthly" and "annual" select it,
        // while "weekly" and any unrecognised value select the weekly card.
        if (highlightPlan == "monthly") {
            this.selectPlan(binding, binding.monthlyPlan)
        } else if (highlightPlan == "weekly") {
            this.selectPlan(binding, binding.weeklyPlan)
        } else if (highlightPlan == "annual") {
            this.selectPlan(binding, binding.monthlyPlan)
        } else {
            this.selectPlan(binding, binding.weeklyPlan)
        }
        // Each view passes a distinct index from 0 to 5, which is the only thing telling the
        // shared listener type which view was clicked.
        binding.weeklyPlan.setOnClickListener(TrialClickListener(this, 0))
        binding.monthlyPlan.setOnClickListener(TrialClickListener(this, 1))
        binding.closeButton.setOnClickListener(TrialClickListener(this, 2))
        binding.cta.setOnClickListener(TrialClickListener(this, 3))
        binding.privacyPolicy.setOnClickListener(TrialClickListener(this, 4))
        binding.termCondition.setOnClickListener(TrialClickListener(this, 5))
        // These ids, plus the two discounted variants, make up the product list handed to the
        // billing client.
        val monthlyId = "monthly_onboarding_sub"
        val weeklyId = "weekly_onboarding_sub"
        val annualId = "annual_onboarding_sub"


        val annualDiscountedId = "annual_onboarding_sub_20percent_popup"
        val weeklyDiscountedId = "weekly_onboarding_sub_20percent_popup"
        val app = application as? PDFConvertorApp
        app?.let {
            billingHelper = it.mainSession
            // billingHelper ends up holding the manager returned here. It is built with the app's
            // product keys, the five ids and a ConvertorCallback carrying code 3 and this
            // activity.
            billingHelper = BillingManager.initBillingClient(
                it, ProductConfig.productKeys, CollectionUtils.asList(
                    weeklyId, monthlyId, annualId, weeklyDiscountedId, annualDiscountedId
                ), ConvertorCallback(3, it, this)
            )
        }

    }

    /**
     * Renders only when planType is "annual", but the button text is refreshed in every case.
     * "%.2f" uses the default locale, so the decimal separator may be a comma.
     */
    fun updatePriceLabels() {
        if (planType == "annual") {
            binding.price.text = "$currencySymbol ${String.format("%.2f", annualPrice)}"
            if (annualQuantity != DEFAULT_VALUE) {
                val offerPeriod = getString(R.string.iap_product_price_save_thirty_two, annualQuantity)
                binding.save.text = offerPeriod
            } else hide(binding.save)

            // The retail yearly price is the weekly price times 52.1429 weeks; for example, 2.99
            // gives 155.91.
            binding.retailPrice.text =
                "$currencySymbol ${String.format("%.2f", weeklyPrice * 52.1429)}"

            // This local value shadows the monthlyPrice field and holds the yearly retail price,
            // not a monthly one.
            val monthlyPrice = (weeklyPrice * 52.1429)
            // The annual price divided by 52.1429 is truncated by toInt; for example, 29.99 gives
            // 0.575, shown as 0.
            val monthlyPricePerYear =
                "$currencySymbol " + (annualPrice / 52.1429).toInt() + ContextCompat.getString(this, R.string.month)
            binding.monthlyPrice.text = monthlyPricePerYear

            // Continuing the example, (155.91 - 29.99) / 155.91 is about 0.808, shown as 80%.
            val savingsAmount = monthlyPrice - annualPrice
            val savingsText = "${ContextCompat.getString(this, R.string.save)} ${((savingsAmount / monthlyPrice) * 100).toInt()}% ${
                getString(R.string.lowercase_less)
            }"
            binding.saveTag.text = savingsText
        }
        updateCtaText()
    }
    /**
     * Mirrors updatePriceLabels for planType "monthly", using 4.345 weeks per month instead of
     * 52.1429 weeks per year.
     */
    fun updateMonthlyPriceLabels() {

        if (planType == "monthly") {
            binding.price.text = "$currencySymbol ${String.format("%.2f", monthlyPrice)}"
            if (monthlyQuantity != DEFAULT_VALUE) {
                val offerPeriod = getString(R.string.iap_product_price_save_thirty_two, monthlyQuantity)
                binding.save.text = offerPeriod
            } else hide(binding.save)
            // For example, a weekly price of 2.99 gives 2.99 * 4.345, shown as 12.99.
            val retailMonthlyPrice = (weeklyPrice * 4.345)
            binding.retailPrice.text = "$currencySymbol ${String.format("%.2f", retailMonthlyPrice)}"

            // A monthly price of 7.99 divided by 4.345 is 1.839, and toInt truncates it to 1.
            val monthlyPricePerYear =
                "$currencySymbol " + (monthlyPrice / 4.345).toInt() + ContextCompat.getString(this, R.string.month)
            binding.monthlyPrice.text = monthlyPricePerYear

            // Continuing the example, (12.99 - 7.99) / 12.99 is about 0.385, shown as 38%.
            val savingsAmount = retailMonthlyPrice - monthlyPrice
            val savingsText = "${ContextCompat.getString(this, R.string.save)} ${((savingsAmount / retailMonthlyPrice) * 100).toInt()}% ${
                getString(R.string.lowercase_less)
            }"
            binding.saveTag.text = savingsText
        }
        updateCtaText()
    }

    fun updateCtaText() {
        // An unselected monthly card means the weekly card is active. Otherwise selectedPlan
        // decides between the monthly and annual quantities.
        if (!binding.monthlyPlan.isSelected) {
            if (weeklyQuantity == DEFAULT_VALUE) binding.cta.text = ctaText
            else {
                val offerPeriod = getQuantityLabel(weeklyQuantity, this)
                binding.cta.text = offerPeriod
            }
        } else if (selectedPlan == "monthly") {
            if (monthlyQuantity == DEFAULT_VALUE) binding.cta.text = ctaText
            else {
                val offerPeriod = getQuantityLabel(monthlyQuantity, this)
                binding.cta.text = offerPeriod
            }
        } else {
            if (annualQuantity == DEFAULT_VALUE) binding.cta.text = ctaText
            else {
                val offerPeriod = getQuantityLabel(annualQuantity, this)
                binding.cta.text = offerPeriod
            }
        }
    }

    /**
     * Matches planLayout by reference; a layout that is neither plan card changes nothing. Card
     * selection uses the binding parameter, while colours always use this.binding.
     */
    fun selectPlan(binding: OnBoardingBinding, planLayout: ConstraintLayout) {
        if (planLayout == binding.weeklyPlan) {
            logFirebaseEvent(this, "onboarding_paywall_weekly_selected")

            // The two cards are kept mutually exclusive so that updateCtaText's isSelected check
            // stays correct.
            binding.weeklyPlan.isSelected = true
            binding.monthlyPlan.isSelected = false

            selectedPlan = "weekly"

            this.binding.card1.isSelected = true
            val activeColor = Color.parseColor("#FFFFFF")
            val activeColor2 = Color.parseColor("#000000")
            val diActiveColor = Color.parseColor("#868BA7")


            this.binding.saveTag.setTextColor(activeColor)
            this.binding.perWeekText.setTextColor(activeColor2)
            this.binding.bestValueText.setTextColor(diActiveColor)

            this.binding.weeklyText.setTextColor(activeColor2)
            this.binding.price.setTextColor(diActiveColor)

            this.binding.title.setTextColor(diActiveColor)
            this.binding.save.setTextColor(diActiveColor)

            this.binding.retailPrice.setTextColor(diActiveColor)
            this.binding.monthlyPrice.setTextColor(diActiveColor)
            updateCtaText()
        } else if (planLayout == binding.monthlyPlan) {

            // The monthlyPlan card's event name follows planType, since that card represents
            // either a monthly or an annual plan.
            if (planType == "monthly") logFirebaseEvent(this, "onboarding_paywall_monthly_selected")
            else logFirebaseEvent(this, "onboarding_paywall_annual_selected")

            binding.monthlyPlan.isSelected = true
            binding.weeklyPlan.isSelected = false
            // Copying planType here lets updateCtaText pick monthlyQuantity only when the plan
            // type is "monthly" and annualQuantity otherwise.
            selectedPlan = planType

            this.binding.card1.isSelected = true
            val activeColor = Color.parseColor("#FFFFFF")
            val activeColor2 = Color.parseColor("#000000")
            val diActiveColor = Color.parseColor("#868BA7")
            val diActiveColor2 = Color.parseColor("#8F000000")

            this.binding.saveTag.setTextColor(activeColor)
            this.binding.perWeekText.setTextColor(diActiveColor)
            this.binding.bestValueText.setTextColor(diActiveColor)

            this.binding.weeklyText.setTextColor(diActiveColor)
            this.binding.price.setTextColor(activeColor2)

            this.binding.title.setTextColor(activeColor2)
            this.binding.save.setTextColor(diActiveColor2)

            this.binding.retailPrice.setTextColor(diActiveColor2)
            this.binding.monthlyPrice.setTextColor(diActiveColor2)
            updateCtaText()
        }
    }

    /**
     * When the discount popup is enabled, back opens the exit dialog with arg_coming_from set to
     * ONBOARDING and leaves this activity open.
     */
    override fun onBackPressed() {
        if (showDiscountPopup) {
            val discountDialog = IapExitDialogFragment()
            val bundle = Bundle()
            bundle.putString("arg_coming_from", "ONBOARDING")
            discountDialog.arguments = bundle
            discountDialog.show(obtainFragmentManager(), "IapDiscountedDialogFragment")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * System bars are shown again whenever the screen loses focus, and onResume hides them.
     */
    override fun onPause() {
        super.onPause()
        showSystemBars(this)
    }

    /**
     * The activity is flagged inactive only on destroy; pausing leaves the flag unchanged.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityHelper.setInactive(this, true)
    }

    override fun onResume() {
        super.onResume()
        hideSystemBars(this)
        ActivityHelper.setInactive(this, false)
    }

    /**
     * The quantity both selects the plural form and fills the format argument, so 3 yields the "3"
     * variant of the trial text.
     */
    fun getQuantityLabel(quantity: Int, context: Context): String {
        return context.resources.getQuantityString(R.plurals.iap_product_try_free_text_multi, quantity, quantity)
    }

    companion object {
        /**
         * Zero is the sentinel for "no trial quantity", which is checked before any trial text is
         * shown.
         */
        const val DEFAULT_VALUE = 0
    }

}
