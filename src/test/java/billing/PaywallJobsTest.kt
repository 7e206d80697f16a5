/*
 * Drives each paywall from the screen that opens it: the language step, Home's button or drawer,
 * or the viewer's back press. It taps views with BillingSteps.click and reads prices from the
 * bindings. BillingSteps.flows lists the product id of each purchase flow launched, in order;
 * launching a flow grants nothing. A grant appears only after N1.c_2.setPurchased is followed by
 * an idle looper. There is no setUp, so tearDown's ViewerSteps.reset and BillingSteps.reset are
 * what separate one test from the next. BillingSteps.relaunch checks what a fresh start shows
 * after the purchase or lack of one.
 */
package billing

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.ads.AdHelper
import app.iap.exitdialog.IapExitDialogFragment
import app.iap.exitdialog.IapExitDialogFragment2
import com.bumptech.glide.e_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.WebActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.premium.PremiumActivity
import testutil.AppRunner
import testutil.BillingSteps
import testutil.BillingSteps.click
import testutil.ViewerSteps
import java.time.Duration

/** The paywalls from the app's start, their purchases through the billing stand-in, and the grants. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobsTest {
    @After
    fun tearDown() {
        ViewerSteps.reset()
        BillingSteps.reset()
    }

    @Test
    fun onboardingTrialPaywallAfterLanguageSellsChosenPlanAndClosesToHome() {
        // afterLanguage returns the screens started once the language step is done; Home and the
        // paywall are both among them.
        val next = BillingSteps.afterLanguage()
        assertTrue(next.any { it is HomeActivity })
        val paywall = next.single { it is OnBoardingTrialActivity } as OnBoardingTrialActivity
        assertEquals("$ 4.99", paywall.binding.weeklyPriceText.text.toString())
        assertEquals("$ 29.99", paywall.binding.price.text.toString())
        assertEquals("Try 3 days free", paywall.binding.cta.text.toString())
        // The first cta tap launches the plan selected by default, weekly_onboarding_sub.
        click(paywall.binding.cta)
        // Tapping monthlyPlan changes the next flow to annual_onboarding_sub, as the flows list
        // below shows.
        click(paywall.binding.monthlyPlan)
        click(paywall.binding.cta)
        assertEquals(listOf("weekly_onboarding_sub", "annual_onboarding_sub"), BillingSteps.flows)
        AppRunner.idle(Duration.ofSeconds(2))
        // Closing shows the exit offer (tag IapDiscountedDialogFragment) instead of finishing;
        // only its close icon finishes the paywall.
        click(paywall.binding.closeButton)
        val offer = BillingSteps.dialog<IapExitDialogFragment>(paywall, "IapDiscountedDialogFragment")!!
        click(offer.requireView().findViewById(R.id.exit_dialog_close_icon))
        assertTrue(paywall.isFinishing)
        // Two flows were launched but none was bought, so the user is still not premium.
        assertFalse(AdHelper.isPremiumUser(paywall))
    }

    @Test
    fun onboardingPaywallWithoutTrialSellsChosenPlanAndClosesToHome() {
        // With onboardingTrial null, afterLanguage starts OnBoardingActivity in place of
        // OnBoardingTrialActivity.
        N1.c_2.onboardingTrial = null
        val next = BillingSteps.afterLanguage()
        assertTrue(next.any { it is HomeActivity })
        val paywall = next.single { it is OnBoardingActivity } as OnBoardingActivity
        // This screen formats prices as "USD 4.99", while the trial paywall shows "$ 4.99".
        assertEquals("USD 4.99", paywall.binding.tvWeeklyPrice.text.toString())
        assertEquals("USD 29.99", paywall.binding.tvSecondPrice.text.toString())
        assertEquals("Continue", paywall.binding.cta.text.toString())
        click(paywall.binding.cta)
        // clOfferSecond selects annual_splash_sub for the next cta tap.
        click(paywall.binding.clOfferSecond)
        click(paywall.binding.cta)
        assertEquals(listOf("weekly_splash_sub", "annual_splash_sub"), BillingSteps.flows)
        // Unlike the trial paywall, close finishes this screen at once.
        click(paywall.binding.closeButton)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun splashGateShowsThePaywallAboveHomeOnTheFourthReturningStart() {
        // The first three returning starts reach Home only; each is finished so that it does not
        // linger under the next start.
        repeat(3) {
            val reached = AppRunner.launchReturning().get()
            assertEquals(HomeActivity::class.java, reached.javaClass)
            reached.finish()
        }
        // Plain launch with no follow, because this start opens two screens together;
        // languageShown stays true from the starts above. The 15 seconds match follow's default
        // wait.
        AppRunner.launch()
        AppRunner.idle(Duration.ofSeconds(15))
        val next = BillingSteps.started()
        // Compared as a set: both Home and the paywall are started, in either order.
        assertEquals(setOf(HomeActivity::class.java, OnBoardingActivity::class.java), next.map { it.javaClass }.toSet())
    }

    @Test
    fun mainPaywallFromHomeSellsChosenPlanClosesToHomeAndUnpaidStaysUnpaid() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        click(home.binding.premiumButton)
        val paywall = AppRunner.next()!!.get() as MainIapActivity
        // Idles so the plan prices fill in before they are read.
        AppRunner.idle()
        assertEquals("$ 9.99", paywall.binding.monthlyPriceText.text.toString())
        assertEquals("$ 29.99", paywall.binding.annualPriceText.text.toString())
        // The default plan launches weekly_main_sub; annualPlan then switches the next flow to
        // annual_main_sub.
        click(paywall.binding.startButton)
        click(paywall.binding.annualPlan)
        click(paywall.binding.startButton)
        assertEquals(listOf("weekly_main_sub", "annual_main_sub"), BillingSteps.flows)
        click(paywall.binding.termsText)
        val terms = shadowOf(AppRunner.app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, terms.component!!.className)
        // The URL passed is compared with the string the paywall's own resources give for that id.
        assertEquals(paywall.getString(2131886819), terms.getStringExtra(WebActivity.EXTRA_URL))
        click(paywall.binding.closeButton)
        assertTrue(paywall.isFinishing)
        // Closing this paywall finishes it and starts Home.
        assertEquals(HomeActivity::class.java.name, shadowOf(AppRunner.app).nextStartedActivity.component!!.className)
        // Nobody paid: the next start still offers the upgrade.
        val (ads, again) = BillingSteps.relaunch()
        assertFalse(AdHelper.isPremiumUser(again))
        assertEquals(View.VISIBLE, (again as HomeActivity).binding.premiumButton.visibility)
        assertTrue(ads.isNotEmpty())
    }

    @Test
    fun discountDialogOnOnboardingBackShowsOfferAndClosesAfterCountdown() {
        val paywall = BillingSteps.afterLanguage().single { it is OnBoardingTrialActivity }
        // Back on the trial paywall opens the same discount offer that its close button does.
        paywall.onBackPressed()
        AppRunner.idle()
        val offer = BillingSteps.dialog<IapExitDialogFragment>(paywall, "IapDiscountedDialogFragment")!!
        val view = offer.requireView()
        assertEquals("$ 23.99", view.findViewById<TextView>(R.id.exit_dialog_offer_price_text).text.toString())
        assertEquals("$ 29.99", view.findViewById<TextView>(R.id.exit_dialog_full_price_text).text.toString())
        val closeText = view.findViewById<TextView>(R.id.exit_dialog_close_text)
        // The close text stays disabled during the countdown; after 61 seconds it is enabled.
        assertFalse(closeText.isEnabled)
        AppRunner.idle(Duration.ofSeconds(61))
        assertTrue(closeText.isEnabled)
        // Back sent to the dialog after the countdown finishes the paywall behind it.
        offer.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun premiumScreenFromHomesDrawerShowsPriceSellsYearlyAndClosesToHome() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        click(home.findViewById(R.id.premiumItem))
        val premium = AppRunner.next()!!.get() as PremiumActivity
        AppRunner.idle()
        assertEquals("Premium: $29.99 per year", premium.binding.titleText.text.toString())
        assertEquals("Starting from $29.99", premium.binding.priceText.text.toString())
        // Back press alone does not finish the premium screen; only closeBtn does.
        premium.onBackPressed()
        assertFalse(premium.isFinishing)
        click(premium.binding.continueButton)
        // The single flow recorded here equals the app_name string.
        assertEquals(listOf(premium.getString(R.string.app_name)), BillingSteps.flows)
        AppRunner.idle(Duration.ofSeconds(2))
        click(premium.binding.closeBtn)
        assertTrue(premium.isFinishing)
        assertFalse(home.isFinishing)
    }

    @Test
    fun removeAdsDialogOnViewerBackSellsChosenPlanAndItsPurchaseRemovesAds() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("offer.pdf", 1))
        e_2.E(3, viewer) // three counted actions (full-screen ads seen) make the offer due
        viewer.onBackPressed()
        AppRunner.idle()
        val offer = BillingSteps.dialog<IapExitDialogFragment2>(viewer, "IapDiscountedDialog")!!.dialog!!
        // Once the offer is shown, e_2.m reads 0 for this viewer, after e_2.E(3, viewer) above.
        assertEquals(0, e_2.m(viewer))
        assertEquals("$1.99", offer.findViewById<TextView>(R.id.remove_ads_weekly_price).text.toString())
        assertEquals("$9.99", offer.findViewById<TextView>(R.id.remove_ads_annual_price).text.toString())
        // The first continue uses the default one-time product; choosing the weekly plan switches
        // the second to remove_ads_7_days_inter_close.
        click(offer.findViewById(R.id.remove_ads_continue))
        click(offer.findViewById(R.id.remove_ads_weekly_plan))
        click(offer.findViewById(R.id.remove_ads_continue))
        assertEquals(listOf("remove_ads_one_time_purchase_inter_close", "remove_ads_7_days_inter_close"), BillingSteps.flows)
        // Launched flows remove nothing; the grant follows setPurchased and an idle looper.
        assertFalse(AdHelper.isAdsRemoved(viewer))
        N1.c_2.setPurchased("remove_ads_one_time_purchase_inter_close")
        AppRunner.idle()
        assertTrue(AdHelper.isAdsRemoved(viewer))
        // Removing ads does not make the user premium.
        assertFalse(AdHelper.isPremiumUser(viewer))
        click(offer.findViewById(R.id.remove_ads_close))
        assertFalse(offer.isShowing)
        // Closing the offer dismisses it and also finishes the viewer.
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun subscriptionBoughtOnOnboardingMakesUserPremiumAndClosesToHome() {
        val paywall = BillingSteps.afterLanguage().single { it is OnBoardingTrialActivity } as OnBoardingTrialActivity
        click(paywall.binding.cta)
        N1.c_2.setPurchased("weekly_onboarding_sub")
        AppRunner.idle()
        // A bought onboarding subscription makes the user premium and finishes the paywall once
        // the looper runs.
        assertTrue(AdHelper.isPremiumUser(paywall))
        assertTrue(paywall.isFinishing)
        // Premium: the next start skips the ads and offers no upgrade.
        val (ads, again) = BillingSteps.relaunch()
        assertEquals(View.GONE, (again as HomeActivity).binding.premiumButton.visibility)
        // After the purchase, the next start logs no ad lines at all and Home hides its premium
        // button.
        assertEquals(emptyList<String>(), ads)
    }

    @Test
    fun purchasesHeldByTheStoreAreRestoredAtStart() {
        // Both products are held before the app starts, so no paywall is involved.
        N1.c_2.setPurchased("annual_main_sub")
        N1.c_2.setPurchased("remove_ads_one_time_purchase_inter_close")
        val home = AppRunner.launchReturning().get() as HomeActivity
        assertTrue(AdHelper.isPremiumUser(home))
        // The remove-ads grant is stored under AdHelper.KEY_REMOVE_ADS in default
        // SharedPreferences.
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(home).getBoolean(AdHelper.KEY_REMOVE_ADS, false))
        assertEquals(View.GONE, home.binding.premiumButton.visibility)
        // The restore at start launched no purchase flow.
        assertNull(BillingSteps.flows.firstOrNull())
    }
}
