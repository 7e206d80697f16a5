/*
 * Checks when the ad layer refuses or holds back full-screen ads, and that each screen goes on
 * without them. AdSteps.reset runs before and after every test, so the placements' limits,
 * docOpenCount and the ad holders set inside one test end with it. Most tests build Home through
 * homeWithACreatedPdf and open its single row. They then read three things: shows and denials,
 * both counted from the ad layer's log lines, and viewersStarted, which drains Robolectric's queue
 * of started activities and so counts only the starts since its last call.
 */
package ads

import android.app.Activity
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.LoadCountDenial
import app.ads.OfflineDenial
import app.ads.PremiumDenial
import app.ads.SessionLimitDenial
import app.common.docOpenCount
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import testutil.AdSteps
import testutil.AppRunner
import testutil.HomeSteps
import java.io.File
import java.time.Duration

/**
 * The ad layer's rules, from the app's start: who gets no ad and why (remove-ads and premium
 * users, an offline device, a session limit, a load count, the app-open gate), and that each flow
 * goes on without the ad.
 */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    /**
     * Matched by name: AdSteps counts only log lines that begin with the placement's name and an
     * underscore.
     */
    private val docOpen = AdPlacement.INTER_DOC_OPEN_V43
    private val appOpen = AdPlacement.APP_OPEN_AD_V43

    @Before
    fun setUp() = AdSteps.reset()

    @After
    fun tearDown() {
        AdSteps.reset()
        // setUp calls only AdSteps.reset, so N1.c_2.reset runs only here, after each test.
        N1.c_2.reset()
    }

    /** A returning user whose last document open makes the next one due an interstitial. */
    private fun homeWithACreatedPdf(): HomeActivity {
        val file = HomeSteps.pdf(File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Scan.pdf"))
        HomeSteps.saveCreated("Scan", file.path, 1_700_000_000_000)
        // Set before the launch, so Home starts with one earlier open counted and the next open is
        // due an interstitial; AdSteps.reset puts it back to 0.
        docOpenCount = 1
        val home = AppRunner.launchReturning().get() as HomeActivity
        // Waits for the adapter to list the single file saved above before any row is tapped.
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        return home
    }

    private fun openTheDocument(home: HomeActivity) {
        HomeSteps.rows(home.binding.rvCreatedFiles)[0].performClick()
    }

    /** The viewers Home started since the last look. */
    private fun viewersStarted(home: Activity): Int =
        generateSequence { shadowOf(home).nextStartedActivityForResult }
            .count { it.intent.component?.className == MyPDFViewActivity::class.java.name }

    @Test
    fun removeAdsUserOpensADocumentWithoutAnInterstitial() {
        N1.c_2.setPurchased("remove_ads_one_time_purchase_inter_close")
        val home = homeWithACreatedPdf()
        openTheDocument(home)
        // At once: no loading screen, no ad.
        assertEquals(1, viewersStarted(home))
        // A remove-ads purchase is refused with PremiumDenial, and the list holds exactly one
        // denial for the placement.
        assertEquals(listOf(PremiumDenial.instance.toString()), AdSteps.denials(docOpen))
        AppRunner.idle(Duration.ofSeconds(2))
        // Two more seconds pass so that a late show would reach the log; none does.
        assertEquals(0, AdSteps.shows(docOpen))
    }

    @Test
    fun premiumUserGetsNoAppOpenAdOnReturn() {
        N1.c_2.setPurchased("annual_main_sub")
        AppOpenAdGate.setEnabled(AppRunner.app, true)
        val controller = AppRunner.launchReturning()
        AdSteps.leaveAndReturn(controller)
        assertEquals(0, AdSteps.shows(appOpen))
        assertEquals(listOf(PremiumDenial.instance.toString()), AdSteps.denials(appOpen))
    }

    @Test
    fun offlineDeviceLoadsNoInterstitialAndOpensTheDocumentAtOnce() {
        val file = HomeSteps.pdf(File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Scan.pdf"))
        HomeSteps.saveCreated("Scan", file.path, 1_700_000_000_000)
        docOpenCount = 1
        // launch calls AppRunner.device, which sets a working network. offline must therefore come
        // after launch and before follow for Home to be reached offline, which is why
        // launchReturning is not used here.
        AppRunner.returningUser()
        val splash = AppRunner.launch()
        AdSteps.offline()
        val home = AppRunner.follow(splash).get() as HomeActivity
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }

        openTheDocument(home)
        assertEquals(1, viewersStarted(home))
        assertEquals(listOf(OfflineDenial.instance.toString()), AdSteps.denials(docOpen))
    }

    @Test
    fun documentOpensOnceWhenTheDeviceWentOfflineWithAnAdHeld() {
        val home = homeWithACreatedPdf()
        // Comes after homeWithACreatedPdf, whose launch set the network up, so the ad already held
        // was loaded while online.
        AdSteps.offline()
        openTheDocument(home)
        AppRunner.idle(Duration.ofSeconds(2))
        // The ad held still shows; its reload waits for the network.
        assertEquals(1, AdSteps.shows(docOpen))
        assertEquals(listOf(OfflineDenial.instance.toString()), AdSteps.denials(docOpen))
        assertEquals(1, viewersStarted(home))
    }

    @Test
    fun sessionLimitEndsTheDocOpenInterstitialsOfTheRun() {
        // One full-screen ad per run for this placement; AdSteps.reset sets it back to 0
        // afterwards.
        docOpen.adConfig.fullScreenAdSessionCount = 1
        val home = homeWithACreatedPdf()
        openTheDocument(home)
        AppRunner.idle(Duration.ofSeconds(2))
        assertEquals(1, AdSteps.shows(docOpen))
        assertEquals(1, viewersStarted(home))
        openTheDocument(home)
        AppRunner.idle()
        // viewersStarted drained the queue after the first open, so 1 here is the second open's
        // own viewer.
        assertEquals(1, viewersStarted(home))
        // The next due open has an ad at hand, yet goes straight to the document.
        openTheDocument(home)
        assertEquals(1, viewersStarted(home))
        // Read from the interstitial holder itself: its denial() returns the SessionLimitDenial
        // instance.
        assertEquals(SessionLimitDenial.instance, AdManager.interstitialAds[docOpen.name]!!.denial())
        AppRunner.idle(Duration.ofSeconds(2))
        // Still one show after two seconds: the ad at hand was never shown.
        assertEquals(1, AdSteps.shows(docOpen))
    }

    @Test
    fun loadCountHoldsTheDocOpenInterstitialBack() {
        docOpen.adConfig.fullScreenAdLoadOnCount = 1
        val home = homeWithACreatedPdf()
        // LoadCountDenial(0) is already logged after the launch, before any open, while the
        // placement's count is still 0.
        assertEquals(listOf(LoadCountDenial(0).toString()), AdSteps.denials(docOpen))
        openTheDocument(home)
        assertEquals(1, viewersStarted(home))
        assertEquals(0, AdSteps.shows(docOpen))
    }

    @Test
    fun appOpenAdWaitsWhileTheUserIsAwaySharingTheApp() {
        AppOpenAdGate.setEnabled(AppRunner.app, true)
        val controller = AppRunner.launchReturning()
        val home = controller.get() as HomeActivity
        home.binding.btnOpenFile.performClick()
        // These two taps take the user away from the app before leaveAndReturn brings them back.
        home.binding.menu.detachItem.performClick()
        AdSteps.leaveAndReturn(controller)
        assertEquals(0, AdSteps.shows(appOpen))
    }

    @Test
    fun everyFlowGoesOnWhenNoAdLoads() {
        // Every ad load fails until AdSteps.reset sets this back to false.
        MobileAds.setLoadsFail(true)
        // Opening the gate means a missing app-open show comes from the failed load, not from a
        // shut gate.
        AppOpenAdGate.setEnabled(AppRunner.app, true)
        val file = HomeSteps.pdf(File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Scan.pdf"))
        HomeSteps.saveCreated("Scan", file.path, 1_700_000_000_000)
        docOpenCount = 1
        // The splash goes on to Home without its ad.
        val controller = AppRunner.launchReturning()
        val home = controller.get() as HomeActivity
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        // The due document opens at once.
        openTheDocument(home)
        assertEquals(1, viewersStarted(home))
        // Coming back to the app shows nothing and stays on Home.
        AdSteps.leaveAndReturn(controller)
        assertFalse(home.isFinishing)
        // Sums shows over every placement, so no ad of any kind was logged as shown.
        assertEquals(0, AdPlacement.values().sumOf { AdSteps.shows(it) })
    }
}
