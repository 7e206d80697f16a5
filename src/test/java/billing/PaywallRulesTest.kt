/*
 * Checks, under Robolectric, what the paywall screens depend on: how store trial periods become
 * day counts and onboarding flags, how the remotely set display gate opens and shuts, when the
 * remove-ads offer falls due, and which plan each paywall sends to billing. Remote values and
 * recorded billing flows go through BillingSteps. tearDown resets BillingSteps after every test,
 * so switches and premium state never leak from one test to the next. The UI tests launch real
 * activities through AppRunner, then read the product ids recorded in BillingSteps.flows.
 */
package billing

import android.content.ContextWrapper
import android.widget.TextView
import app.ads.AdHelper
import app.common.parseDurationDays
import app.iap.exitdialog.IapExitDialogFragment
import com.bumptech.glide.e_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import paywall.PaywallVariant
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity
import testutil.AppRunner
import testutil.BillingSteps
import testutil.BillingSteps.click

/** The rules the paywall jobs rest on: trial lengths, plan choice and the display gates. */
@RunWith(RobolectricTestRunner::class)
class PaywallRulesTest {
    /**
     * A getter, so each use reads AppRunner.app afresh instead of holding on to one application
     * object.
     */
    private val context get() = AppRunner.app

    /**
     * The tests change remote values and premium state. Without this reset, those changes would
     * carry into whichever test runs next.
     */
    @After
    fun tearDown() = BillingSteps.reset()

    @Test
    fun trialPeriodsReadAsDaysAndUnknownFormsAsNone() {
        // Weeks count as 7 days, months as 30 and years as 365, so P2W gives 14. Empty, bare,
        // non-numeric and time-only periods such as PT12H all give 0 instead of throwing.
        assertEquals(3, parseDurationDays("P3D"))
        assertEquals(14, parseDurationDays("P2W"))
        assertEquals(30, parseDurationDays("P1M"))
        assertEquals(365, parseDurationDays("P1Y"))
        assertEquals(0, parseDurationDays(""))
        assertEquals(0, parseDurationDays("P"))
        assertEquals(0, parseDurationDays("PXD"))
        assertEquals(0, parseDurationDays("PT12H"))
    }

    @Test
    fun onboardingTrialFlagsFollowTheStoresTrialPeriods() {
        // Holds the map handed to the callback, so the test can check it is passed on unchanged.
        var seen: Map<String, K1.h_2>? = null
        val listener = PurchaseUpdateListener({ seen = it }, ContextWrapper(context))
        // Three onboarding plans: a 3-day trial, a zero-length trial and no trial at all.
        val prices = mapOf(
            "weekly_onboarding_sub" to plan("weekly_onboarding_sub", "P3D"),
            "monthly_onboarding_sub" to plan("monthly_onboarding_sub", "P0D"),
            "annual_onboarding_sub" to plan("annual_onboarding_sub", null),
        )
        listener.d(prices)
        assertEquals(prices, seen)
        // Only the plan with a non-zero trial sets its flag. P0D reads as 0 days and a null period
        // as none, so monthly and annual stay false.
        assertTrue(BillingManager.weeklyOnboardingSubscribed)
        assertFalse(BillingManager.monthlyOnboardingSubscribed)
        assertFalse(BillingManager.annualOnboardingSubscribed)
    }

    @Test
    fun paywallGateCountsSkippedDisplaysAndHonoursSwitchesAndPremium() {
        val key = "main_paywall_discount_popup_display"
        val variant = PaywallVariant.MAIN_PAYWALL_DISCOUNT_POPUP
        // Runs the gate once and returns what its callback reported. It stays false if the
        // callback never runs.
        fun gate(): Boolean { var shown = false; e_2.s(context, key, variant) { shown = it }; return shown }
        // The app's default: {isShow: true, controlMode: 1, stepCounter: 3}.
        BillingSteps.remote(key, "{\"isShow\": true, \"controlMode\": 1, \"stepCounter\": 3}")
        // With controlMode 1 and stepCounter 3, the gate stays shut for three checks, each
        // followed by the F call for the same key and variant. The fourth check opens it, and the
        // check right after shuts it again.
        repeat(3) { assertFalse(gate()); e_2.F(context, key, variant) }
        assertTrue(gate())
        assertFalse(gate())
        // With controlMode 0 there is no counting: the gate opens on every check.
        BillingSteps.remote(key, "{\"isShow\": true, \"controlMode\": 0, \"stepCounter\": 3}")
        assertTrue(gate())
        assertTrue(gate())
        // Premium shuts the gate even though the config alone would open it.
        AdHelper.setPremium(context, true)
        assertFalse(gate())
        AdHelper.setPremium(context, false)
        // isShow false shuts the gate, and a value that is not JSON is read as shut instead of
        // throwing.
        BillingSteps.remote(key, "{\"isShow\": false, \"controlMode\": 0}")
        assertFalse(gate())
        BillingSteps.remote(key, "not json")
        assertFalse(gate())
    }

    @Test
    fun removeAdsOfferIsDueAfterThreeActionsForUsersWithoutPremium() {
        // The offer check B stays false after E(2) and turns true after E(3), the three actions
        // the test name speaks of. Premium turns it off again.
        e_2.E(2, context)
        assertFalse(e_2.B(context))
        e_2.E(3, context)
        assertTrue(e_2.B(context))
        AdHelper.setPremium(context, true)
        assertFalse(e_2.B(context))
    }

    @Test
    fun mainPaywallSellsTheRemotelyHighlightedPlanAndWeeklyOtherwise() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        // Monthly and annual highlights sell their own main plan, while lifetime falls back to
        // weekly, as the expected flow list shows.
        for (plan in listOf("monthly", "annual", "lifetime")) {
            BillingSteps.remote("main_paywall_screen_highlighted_plan", plan)
            click(home.binding.premiumButton)
            val paywall = AppRunner.next()!!.get() as MainIapActivity
            click(paywall.binding.startButton)
            // Each paywall is closed before the next highlight is set and a new paywall opened
            // from Home.
            paywall.finish()
        }
        assertEquals(listOf("monthly_main_sub", "annual_main_sub", "weekly_main_sub"), BillingSteps.flows)
    }

    @Test
    fun onboardingSecondCardSellsTheRemotePlanType() {
        val language = AppRunner.follow(AppRunner.launch()).get()
        // Set before Continue is pressed, so the onboarding paywall that press opens reads monthly
        // as its plan type.
        BillingSteps.remote("splash_onboarding_paywall_screen_plan_type", "monthly")
        language.findViewById<android.view.View>(R.id.btnContinue).performClick()
        // Exactly one of the screens started so far must be the onboarding trial paywall; single
        // fails on none or on two.
        val paywall = BillingSteps.started().single { it is OnBoardingTrialActivity } as OnBoardingTrialActivity
        // The title names the monthly full-access plan, and buying from the monthly card starts
        // the monthly onboarding subscription.
        assertEquals(paywall.getString(R.string.iap_onboarding_full_access_monthly), paywall.binding.title.text.toString())
        click(paywall.binding.monthlyPlan)
        click(paywall.binding.cta)
        assertEquals(listOf("monthly_onboarding_sub"), BillingSteps.flows)
    }

    @Test
    fun mainPaywallOffersItsDiscountOnceThreeClosesHavePassed() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        // The discount popup is set to sell the weekly plan.
        BillingSteps.remote("main_paywall_discount_popup_plan_type", "weekly")
        fun openAndGoBack(): MainIapActivity {
            click(home.binding.premiumButton)
            // Back is pressed on the new paywall and the main looper drained, so isFinishing shows
            // what back decided.
            return (AppRunner.next()!!.get() as MainIapActivity).also { it.onBackPressed(); AppRunner.idle() }
        }
        // The first three closes simply finish the paywall. On the fourth, back keeps it open and
        // shows the discount dialog instead.
        repeat(3) { assertTrue(openAndGoBack().isFinishing) }
        val paywall = openAndGoBack()
        assertFalse(paywall.isFinishing)
        // Found by its fragment tag; the !! fails the test if no such dialog is showing.
        val offer = BillingSteps.dialog<IapExitDialogFragment>(paywall, "IapDiscountedDialogFragment")!!
        // The offer price text must match exactly. Tapping the close icon then finishes the
        // paywall underneath.
        assertEquals("$ 3.99", offer.requireView().findViewById<TextView>(R.id.exit_dialog_offer_price_text).text.toString())
        click(offer.requireView().findViewById(R.id.exit_dialog_close_icon))
        assertTrue(paywall.isFinishing)
    }

    /**
     * The plans used here differ only in id and trial period; every other argument is the same for
     * all of them.
     */
    private fun plan(id: String, trial: String?) = K1.h_2(id, 4.99, "$", "USD", "$4.99", "P1W", trial, 4.99, 4.99)
}
