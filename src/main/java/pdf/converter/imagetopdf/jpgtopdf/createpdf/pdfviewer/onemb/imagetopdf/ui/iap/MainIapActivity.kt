/*
 * Shows the main subscription paywall: three plan cards, an image slider, terms and privacy links,
 * and a start button that launches a purchase for the selected plan. onCreate wires the views,
 * highlights a plan named by a remote config key, then starts a billing client. That client's
 * price callback fetches product details on an IO coroutine and writes prices back on the main
 * thread. The price fields, the shared currencySymbol and the count fields are read by
 * updateMonthlyPricing, updateAnnualPricing and refreshCountLabel to draw text. highlightPlan
 * stores the chosen plan in selectedPlan, which the start button reads.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.common.hideSystemBars
import app.common.showSystemBars
import app.remoteconfig.RemoteConfig
import app.databinding.MainIapBinding
import app.extensions.hide
import app.extensions.logFirebaseEvent
import app.helpers.ActivityHelper
import app.convertor.tasks.ConvertorCallback
import app.home.PaywallSliderAdapter
import app.iap.exitdialog.IapExitDialogFragment
import paywall.PaywallVariant
import app.ui.BaseLocaleActivity
import billing.BillingManager
import com.bumptech.glide.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class MainIapActivity : BaseLocaleActivity() {

    lateinit var binding: MainIapBinding
    /**
     * Set to this activity in onCreate; the start button only launches a purchase through it when
     * it is non-null.
     */
    private var mainActivity: MainIapActivity? = null
    /**
     * Billing session used for product details and purchase flows; it stays null when the
     * application is not a PDFConvertorApp, and then no purchase can start.
     */
    private var billingSubscription: BillingManager? = null
    /**
     * Set in onCreate; highlightPlan, the pricing updates and writeData skip their view work while
     * it is null.
     */
    private var activeActivity: MainIapActivity? = null

    companion object {
        const val NO_SELECTION = 0
    }

    /**
     * Counts used for the trial text on each card and for the start button label; a value of 0
     * hides the trial text and gives the button a fixed string.
     */
    var annualCount = 0
    var monthlyCount = 0
    var weeklyCount = 0

    /**
     * Shared by all three plans; each parsed product overwrites it, so the last product written
     * decides the symbol shown on every card.
     */
    var currencySymbol: String? = null
    /**
     * Parsed store prices; they stay 0.0 until product details arrive, and the start button passes
     * them to launchPurchaseFlow as they are at tap time.
     */
    var weeklyPrice: Double = 0.0
    var monthlyPrice: Double = 0.0
    var annualPrice: Double = 0.0

    /**
     * Holds "weekly", "monthly" or "annual" once highlightPlan has run; while it is empty the
     * start button does nothing.
     */
    private var selectedPlan: String = ""
    /**
     * Stays null until the first back press that reaches the enabled branch; being non-null is
     * what makes the next back press close the screen.
     */
    private var discountDialog: IapExitDialogFragment? = null

    override fun onBackPressed() {
        // The callback decides with isEnabled whether the discount offer flow runs or the back
        // press falls through to normal handling.
        e_2.s(this, "main_paywall_discount_popup_display", PaywallVariant.MAIN_PAYWALL_DISCOUNT_POPUP) { isEnabled: Boolean ->
            if (isEnabled) {
                // The first back press shows the discount offer, the next one closes the paywall
                val dialog = discountDialog
                // On the first enabled back press the dialog is built, stored and shown, and the
                // activity stays open.
                if (dialog == null) {
                    val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                    // The dialog learns where it was opened from through the "arg_coming_from"
                    // argument: "ONBOARDING" while this preference flag is true, otherwise
                    // "MainIAP".
                    if (defaultSharedPreferences.getBoolean("ON_BOARDING_TIMER_RUNNING", false)) {
                        val fragment = IapExitDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("arg_coming_from", "ONBOARDING")
                        fragment.arguments = bundle
                        discountDialog = fragment
                    } else {
                        val fragment = IapExitDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("arg_coming_from", "MainIAP")
                        fragment.arguments = bundle
                        discountDialog = fragment
                    }
                    // The tag names this dialog in the fragment manager.
                    discountDialog?.show(supportFragmentManager, "IapDiscountedDialogFragment")
                } else {
                    // Second enabled back press: the stored dialog is dismissed and the paywall
                    // finishes without calling super, so no other back handling runs.
                    dialog.dismiss()
                    finish()
                }
            } else {
                e_2.F(this, "main_paywall_discount_popup_display", PaywallVariant.MAIN_PAYWALL_DISCOUNT_POPUP)
                // When the offer is disabled, the default back behaviour closes the activity.
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainIapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        logFirebaseEvent("main_paywall_display")
        mainActivity = this
        // Both references must be set before highlightPlan runs below, because highlightPlan only
        // changes selection state and colours while activeActivity is non-null.
        activeActivity = this

        // Read once at creation; later remote config changes do not re-highlight.
        val highlightedPlan = RemoteConfig.getInstance().getString("main_paywall_screen_highlighted_plan")

        binding.apply {
            slider.setSliderAdapter(PaywallSliderAdapter(0))
            slider.setAutoCycleDirection(0)
            slider.setScrollTimeInSec(3)
            // Marks only the dot whose index equals the page position, so a position outside 0..3
            // leaves all four dots unselected.
            slider.setCurrentPageListener { position ->
                listOf(sliderDot1, sliderDot2, sliderDot3, sliderDot4)
                    .forEachIndexed { index, dot -> dot.isSelected = index == position }
            }
            // Any value other than the three known names, including an empty string, falls back to
            // the weekly card, so a plan is always selected before prices arrive.
            when (highlightedPlan) {
                "monthly" -> highlightPlan(this, monthlyPlan)
                "weekly" -> highlightPlan(this, weeklyPlan)
                "annual" -> highlightPlan(this, annualPlan)
                else -> {
                    highlightPlan(this, weeklyPlan)
                }
            }

            // Each card click goes through highlightPlan, which also updates selectedPlan and the
            // start button label.
            annualPlan.setOnClickListener {
                highlightPlan(binding, annualPlan)
            }
            monthlyPlan.setOnClickListener {
                highlightPlan(binding, monthlyPlan)
            }
            weeklyPlan.setOnClickListener {
                highlightPlan(binding, weeklyPlan)
            }
            termsText.setOnClickListener {
                e_2.s(this@MainIapActivity, "main_paywall_termsofuse", PaywallVariant.MAIN_PAYWALL_TERMS_OF_USE) {
                    WebActivity.open(this@MainIapActivity, getString(2131886858), getString(2131886819))
                }
            }
            privacyText.setOnClickListener {
                e_2.s(this@MainIapActivity, "main_paywall_privacypolicy", PaywallVariant.MAIN_PAYWALL_PRIVACY_POLICY) {
                    WebActivity.open(this@MainIapActivity, getString(2131886858), getString(2131886899))
                }
            }
            // Maps selectedPlan to a product id and launches the purchase with the matching parsed
            // price, a percentage off of 0 and the origin "MAIN_IAP".
            startButton.setOnClickListener {
                if (selectedPlan == "weekly") {
                    logFirebaseEvent("main_paywall_weekly_start_tapped")
                    mainActivity?.let {
                        val fullPrice = weeklyPrice
                        val percentageOff = 0
                        val origin = "MAIN_IAP"
                        billingSubscription?.launchPurchaseFlow(
                            it, "weekly_main_sub", fullPrice, percentageOff, origin
                        )
                    }
                } else if (selectedPlan == "monthly") {
                    logFirebaseEvent("main_paywall_monthly_start_tapped")
                    mainActivity?.let {
                        val fullPrice = monthlyPrice
                        val percentageOff = 0
                        val origin = "MAIN_IAP"
                        billingSubscription?.launchPurchaseFlow(
                            it, "monthly_main_sub", fullPrice, percentageOff, origin
                        )
                    }
                } else if (selectedPlan == "annual") {
                    logFirebaseEvent("main_paywall_annual_start_tapped")
                    mainActivity?.let {
                        val fullPrice = annualPrice
                        val percentageOff = 0
                        val origin = "MAIN_IAP"
                        billingSubscription?.launchPurchaseFlow(
                            it, "annual_main_sub", fullPrice, percentageOff, origin
                        )
                    }
                }
            }
            // Unlike the back press, the close button always opens HomeActivity before finishing,
            // with no discount dialog.
            closeButton.setOnClickListener {
                val backappIntent = Intent(this@MainIapActivity, HomeActivity::class.java)
                startActivity(backappIntent)
                finish()
            }
        }

        // A safe cast: if the application is some other class, no billing client is created and
        // the cards keep their layout text.
        val app = application as? PDFConvertorApp
        if (app != null) {
            billingSubscription = app.mainSession

            // Requests five subscription ids, but writeData only matches the three main ids, so
            // the two popup ids never change this screen.
            billingSubscription = BillingManager.initBillingClient(
                app,
                emptyList(),
                listOf(
                    "weekly_main_sub",
                    "monthly_main_sub",
                    "annual_main_sub",
                    "weekly_main_sub_20percent_popup",
                    "annual_main_sub_20percent_popup",
                )
            ) { prices ->
                // The prices fill the cards and trial counts; the store's product details follow.
                ConvertorCallback(2, app, this@MainIapActivity).invoke(prices)
                // An empty price list skips the product details request; the monthly and annual
                // cards are still drawn from the default field values on the main thread.
                val isSuccess = prices.isNotEmpty()
                if (isSuccess) {
                    CoroutineScope(IO).launch {
                        // Checked before the request so a null activity stops the coroutine
                        // without calling getProductDetails.
                        val activity = activeActivity ?: return@launch
                        val subData = billingSubscription?.getProductDetails(activity)
                            ?: return@launch

                        // Local helper run on the main thread from the loop below; it parses one
                        // formatted price and updates the matching card.
                        fun writeData(product: String, priceData: String) {
                            // Re-checked per product, so writes stop once activeActivity is null.
                            val activity = activeActivity ?: return
                            when (product) {
                                "weekly_main_sub" -> {
                                    // Strips everything but digits, dots and commas, then parses:
                                    // "$4.99" becomes "4.99" and 4.99. A string that still fails
                                    // to parse, such as "4,99", gives 0.0.
                                    val numericalPart =
                                        priceData.replace("[^\\d.,]+".toRegex(), "")
                                            .toDoubleOrNull() ?: 0.0
                                    // The symbol is whatever remains after removing the number's
                                    // Double text: "$4.99" minus "4.99" leaves "$". If the Double
                                    // text is not found, the whole formatted price stays.
                                    currencySymbol =
                                        priceData.replace(numericalPart.toString(), "").trim()
                                    weeklyPrice = numericalPart
                                    // The weekly card shows the price truncated by toInt, so 4.99
                                    // displays as 4, followed by a string resource.
                                    binding.weeklyPriceText.text =
                                        (currencySymbol + " " + weeklyPrice.toInt() + ContextCompat.getString(
                                            activity,
                                            2131886549
                                        ))
                                    // Monthly and annual savings are computed from weeklyPrice, so
                                    // both cards are redrawn here; this keeps them right whichever
                                    // order the products arrive in.
                                    updateMonthlyPricing()
                                    updateAnnualPricing()
                                }

                                "monthly_main_sub" -> {
                                    val numericalPart =
                                        priceData.replace("[^\\d.,]+".toRegex(), "")
                                            .toDoubleOrNull() ?: 0.0
                                    currencySymbol =
                                        priceData.replace(numericalPart.toString(), "").trim()
                                    monthlyPrice = numericalPart
                                    updateMonthlyPricing()
                                }

                                "annual_main_sub" -> {
                                    val numericalPart =
                                        priceData.replace("[^\\d.,]+".toRegex(), "")
                                            .toDoubleOrNull() ?: 0.0
                                    currencySymbol =
                                        priceData.replace(numericalPart.toString(), "").trim()
                                    annualPrice = numericalPart
                                    updateAnnualPricing()
                                }
                            }
                        }

                        // View writes happen on the main thread; the loop follows the order of the
                        // returned product list.
                        withContext(Main) {
                            for (subscription in subData) {
                                val offerDetails = subscription.subscriptionOfferDetails
                                // Products with no offers are skipped and keep their previous
                                // text.
                                if (offerDetails.isNullOrEmpty()) continue
                                // Only the first pricing phase of the first offer is shown, so a
                                // product with several phases shows just that first phase's price.
                                val priceData = offerDetails[0]
                                    .pricingPhases.pricingPhaseList[0]
                                    .formattedPrice
                                writeData(subscription.productId, priceData)
                            }
                        }
                    }
                } else {
                    CoroutineScope(Main).launch {
                        updateMonthlyPricing()
                        updateAnnualPricing()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityHelper.setClosed(this, true)
        // Cancels children of the lifecycle scope; coroutines started on the separate
        // CoroutineScope(IO) and CoroutineScope(Main) are not children of it.
        lifecycleScope.coroutineContext.cancelChildren()
    }

    override fun onPause() {
        super.onPause()
        // System bars are shown while the screen is paused and hidden again in onResume, so other
        // screens get their bars back.
        showSystemBars(this)
    }

    override fun onResume() {
        super.onResume()
        hideSystemBars(this)
        // Pairs with setClosed(this, true) in onDestroy: the helper is told the screen is open
        // while resumed.
        ActivityHelper.setClosed(this, false)
    }


    /**
     * Redraws the monthly card from monthlyPrice, weeklyPrice and currencySymbol, then refreshes
     * the start button label.
     */
    fun updateMonthlyPricing() {
        val activity = activeActivity
        if (activity != null) {
            // Shows two decimals in the default locale, e.g. 9.99 as "9.99".
            binding.monthlyPriceText.text = "$currencySymbol ${String.format("%.2f", monthlyPrice)}"
            if (monthlyCount != 0) {
                binding.monthlyTrialText.text = "${getString(2131886224, monthlyCount)}"
            } else {
                binding.monthlyTrialText.hide()
            }

            // Savings compared with paying the weekly price for a month
            val originalWeekly = weeklyPrice * 4.345
            // Per-week figure is truncated: 9.99 / 4.345 ≈ 2.30 shows as 2.
            binding.monthlyPerWeekText.text = (currencySymbol + " " +
                    (monthlyPrice / 4.345).toInt() +
                    ContextCompat.getString(activity, 2131886549)
                    )

            // With weekly 4.99 and monthly 9.99, (21.68 - 9.99) / 21.68 * 100 ≈ 53.9, and toInt
            // gives 53%.
            binding.monthlySaveText.text = (ContextCompat.getString(activity, 2131886552) + " " +
                    ((((originalWeekly - monthlyPrice) / originalWeekly) * 100).toInt()) + "% " +
                    getString(2131886585)
                    )
        }
        // Runs even when activeActivity is null, so the button label still follows the current
        // counts.
        refreshCountLabel()
    }

    /**
     * Same steps as updateMonthlyPricing for the annual card, using 52.1429 weeks per year.
     */
    fun updateAnnualPricing() {
        val activity = activeActivity
        if (activity != null) {
            binding.annualPriceText.text = "$currencySymbol ${String.format("%.2f", annualPrice)}"
            if (annualCount != 0) {
                binding.annualTrialText.text = "${getString(2131886224, annualCount)}"
            } else {
                binding.annualTrialText.hide()
            }

            // Savings compared with paying the weekly price for a year
            val originalWeekly = weeklyPrice * 52.1429
            // Truncated per week: 39.99 / 52.1429 ≈ 0.77 shows as 0.
            binding.annualPerWeekText.text = (
                    currencySymbol + " " + (annualPrice / 52.1429).toInt() +
                            ContextCompat.getString(activity, 2131886549)
                    )

            // With weekly 4.99 and annual 39.99, (260.19 - 39.99) / 260.19 * 100 ≈ 84.6, and toInt
            // gives 84%.
            binding.annualSaveText.text = (
                    ContextCompat.getString(activity, 2131886552) + " " +
                            ((((originalWeekly - annualPrice) / originalWeekly) * 100).toInt()) + "% " +
                            getString(2131886585)
                    )
        }
        refreshCountLabel()
    }

    /**
     * Sets the start button text from the count of whichever card is selected; if no card is
     * selected the text is left unchanged.
     */
    fun refreshCountLabel() {
        // The checks run in weekly, monthly, annual order, and the first selected card wins.
        when {
            binding.weeklyPlan.isSelected -> {
                if (weeklyCount == 0) {
                    binding.startButton.text = ContextCompat.getString(this, 2131886080)
                } else {
                    binding.startButton.text = formatCountLabel(weeklyCount, this)
                }
            }

            binding.monthlyPlan.isSelected -> {
                if (monthlyCount == 0) {
                    binding.startButton.text = ContextCompat.getString(this, 2131886080)
                } else {
                    binding.startButton.text = formatCountLabel(monthlyCount, this)
                }
            }

            binding.annualPlan.isSelected -> {
                if (annualCount == 0) {
                    binding.startButton.text = ContextCompat.getString(this, 2131886080)
                } else {
                    binding.startButton.text = formatCountLabel(annualCount, this)
                }
            }
        }
    }

    /**
     * Picks the plural form for count and also passes count as the format argument, so the number
     * appears in the text.
     */
    fun formatCountLabel(count: Int, context: Context): String {
        return context.resources.getQuantityString(
            2131755009,
            count,
            count
        )
    }

    /**
     * Makes the given card the only selected one, records its name in selectedPlan, recolours
     * every card's texts and badges, then refreshes the start button label.
     */
    fun highlightPlan(
        binding: MainIapBinding,
        planCardView: ConstraintLayout
    ) {
        // Compares planCardView with the binding's card views; a view that is none of the three
        // does nothing, not even logging.
        when (planCardView) {
            binding.weeklyPlan -> {
                // The selection event is logged before the activeActivity check, so it is sent
                // even when the state below is not changed.
                logFirebaseEvent("main_paywall_weekly_selected")
                activeActivity?.let {
                    binding.weeklyPlan.isSelected = true
                    binding.monthlyPlan.isSelected = false
                    binding.annualPlan.isSelected = false
                    selectedPlan = "weekly"
                    // Weekly has no save badge, so choosing it clears both other badges and greys
                    // their save texts.
                    binding.monthlySaveBadge.isSelected = false
                    binding.monthlySaveText.setTextColor(Color.parseColor("#4D4D4D"))
                    binding.annualSaveBadge.isSelected = false
                    binding.annualSaveText.setTextColor(Color.parseColor("#4D4D4D"))
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(it, 2131034997))
                    binding.weeklyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.weeklyPriceText.setTextColor(ContextCompat.getColor(it, 2131034177))
                    binding.monthlyTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.monthlyPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyPerWeekText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.annualTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.annualPerWeekText.setTextColor(ContextCompat.getColor(it, 2131035007))
                }
                refreshCountLabel()
            }
            binding.monthlyPlan -> {
                logFirebaseEvent("main_paywall_monthly_selected")
                activeActivity?.let {
                    binding.monthlyPlan.isSelected = true
                    binding.weeklyPlan.isSelected = false
                    binding.annualPlan.isSelected = false
                    // Only the selected plan's save badge is marked selected, with its save text
                    // turned white; the other badge is cleared and greyed.
                    binding.monthlySaveBadge.isSelected = true
                    binding.monthlySaveText.setTextColor(Color.parseColor("#FFFFFF"))
                    selectedPlan = "monthly"
                    binding.annualSaveBadge.isSelected = false
                    binding.annualSaveText.setTextColor(Color.parseColor("#4D4D4D"))
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.weeklyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.weeklyPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyTitle.setTextColor(ContextCompat.getColor(it, 2131034997))
                    binding.monthlyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.monthlyPriceText.setTextColor(ContextCompat.getColor(it, 2131034177))
                    binding.monthlyPerWeekText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.annualTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.annualPerWeekText.setTextColor(ContextCompat.getColor(it, 2131035007))
                }
                refreshCountLabel()
            }
            binding.annualPlan -> {
                logFirebaseEvent("main_paywall_annual_selected")
                activeActivity?.let {
                    binding.annualPlan.isSelected = true
                    binding.weeklyPlan.isSelected = false
                    binding.monthlyPlan.isSelected = false
                    selectedPlan = "annual"
                    binding.annualSaveBadge.isSelected = true
                    binding.annualSaveText.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.monthlySaveBadge.isSelected = false
                    binding.monthlySaveText.setTextColor(Color.parseColor("#4D4D4D"))
                    binding.weeklyTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.weeklyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.weeklyPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyTitle.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.monthlyPriceText.setTextColor(ContextCompat.getColor(it, 2131034175))
                    binding.monthlyPerWeekText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualTitle.setTextColor(ContextCompat.getColor(it, 2131034997))
                    binding.annualTrialText.setTextColor(ContextCompat.getColor(it, 2131034173))
                    binding.annualPriceText.setTextColor(ContextCompat.getColor(it, 2131034177))
                    binding.annualPerWeekText.setTextColor(ContextCompat.getColor(it, 2131035007))
                }
                // Called outside the let block, so the label reflects whatever card is selected
                // even when activeActivity is null.
                refreshCountLabel()
            }
        }
    }
}
