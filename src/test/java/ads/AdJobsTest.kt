package ads

import android.net.Uri
import app.ads.AdManager
import app.ads.AdPlacement
import app.common.docOpenCount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.preference.PreferenceManager
import android.view.View
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import app.iap.exitdialog.IapExitDialogFragment2
import testutil.AdSteps
import testutil.AppRunner
import testutil.BillingSteps
import testutil.ConvertSteps
import testutil.HomeSteps
import testutil.ViewerSteps
import java.io.File
import java.time.Duration

/**
 * The full-screen ads the app shows from its start through the ad stand-in, each handing
 * the screen back to what it was doing: the splash goes on, Home's document opens, Home stays,
 * the convertor's reward lets the export go on, the created screen opens the new PDF.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    @Before
    fun setUp() = AdSteps.reset()

    @After
    fun tearDown() = AdSteps.reset()

    @Test
    fun splashInterstitialIsShownThenTheSplashGoesOnToHome() {
        val reached = AppRunner.launchReturning().get()
        assertEquals(1, AdSteps.shows(AdPlacement.AD_SPLASH_FIRST_V43))
        assertEquals(HomeActivity::class.java, reached.javaClass)
    }

    @Test
    fun docOpenInterstitialIsShownThenHomeOpensTheDocument() {
        val file = HomeSteps.pdf(File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Scan.pdf"))
        val home = homeWhoseNextOpenIsDueAnAd(file)
        // The screens started so far (Home itself) are behind us.
        generateSequence { shadowOf(home).nextStartedActivityForResult }.count()
        val row = HomeSteps.rows(home.binding.rvCreatedFiles)[0]

        row.performClick()
        // The ad's loading screen comes first; the document waits for the ad.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertNull(shadowOf(home).peekNextStartedActivityForResult())
        AppRunner.idle(Duration.ofSeconds(2))

        assertEquals(1, AdSteps.shows(AdPlacement.INTER_DOC_OPEN_V43))
        assertEquals(0, docOpenCount)
        assertFalse(loading.isShowing)
        val viewer = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(MyPDFViewActivity::class.java.name, viewer.component?.className)
        assertEquals(Uri.fromFile(file), viewer.data)

        // The next open is not due: it goes straight to the viewer and is counted.
        row.performClick()
        AppRunner.idle()
        assertEquals(MyPDFViewActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component?.className)
        assertEquals(1, docOpenCount)
        assertEquals(1, AdSteps.shows(AdPlacement.INTER_DOC_OPEN_V43))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun removeAdsOfferOpensOnTheViewersBackOnceThreeAdsHaveShown() {
        val home = homeWhoseNextOpenIsDueAnAd(HomeSteps.pdf(File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Scan.pdf")))
        // Every other open is due an ad: five opens show three.
        repeat(5) {
            HomeSteps.rows(home.binding.rvCreatedFiles)[0].performClick()
            AppRunner.idle(Duration.ofSeconds(2))
        }
        assertEquals(3, AdSteps.shows(AdPlacement.INTER_DOC_OPEN_V43))
        val opened = generateSequence { shadowOf(home).nextStartedActivityForResult?.intent }
        val viewer = AppRunner.start(opened.first { it.component?.className == MyPDFViewActivity::class.java.name }).get()
        viewer.onBackPressed()
        AppRunner.idle()
        assertNotNull(BillingSteps.dialog<IapExitDialogFragment2>(viewer, "IapDiscountedDialog"))
    }

    /** Home listing the created PDF file; one document was opened earlier in this run of the app, so the next open is due an ad. */
    private fun homeWhoseNextOpenIsDueAnAd(file: File): HomeActivity {
        HomeSteps.saveCreated("Scan", file.path, 1_700_000_000_000)
        docOpenCount = 1
        val home = AppRunner.launchReturning().get() as HomeActivity
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        return home
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun backFromAViewerOpenedByAnotherAppShowsTheIntentBackAdThenCloses() {
        AppRunner.returningUser()
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("report.pdf", 1))
        viewer.onBackPressed()
        AppRunner.idle(Duration.ofSeconds(2))
        assertEquals(1, AdSteps.shows(AdPlacement.INTER_DOC_OPEN_INTENT_BACK_V43))
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun appOpenAdIsShownWhenTheAppReturnsToTheForegroundAndHomeStays() {
        // The gate as the app leaves it once a paywall or dialog has closed.
        AppOpenAdGate.setEnabled(AppRunner.app, true)
        val controller = AppRunner.launchReturning()
        val holder = AdManager.appOpenAds[AdPlacement.APP_OPEN_AD_V43.name]!!
        val loaded = holder.ad
        assertNotNull(loaded)

        AdSteps.leaveAndReturn(controller)

        assertEquals(1, AdSteps.shows(AdPlacement.APP_OPEN_AD_V43))
        assertFalse(holder.isShowing)
        // The next one is ready for the next return.
        assertNotNull(holder.ad)
        assertNotSame(loaded, holder.ad)
        // Home stays, with nothing started over it.
        assertFalse(controller.get().isFinishing)
        assertNull(shadowOf(AppRunner.app).nextStartedActivity)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun createdScreenInterstitialIsShownThenTheNewPdfOpens() {
        // Without premium the export passes the quota's rewarded ad first, then the name.
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app).edit().putInt("exportQuota", 1).commit()
        val convertor = ConvertSteps.openConvertor(40 to 60)
        convertor.binding.btnOpenWith.performClick()
        AppRunner.idle()
        ConvertSteps.dialog().findViewById<View>(R.id.btn_positive).performClick()
        AppRunner.idle(Duration.ofSeconds(2))
        assertEquals(1, AdSteps.shows(AdPlacement.QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43))
        ConvertSteps.enterName("Trip")
        val created = ConvertSteps.nextScreen().get() as PDFCreatedActivity
        ConvertSteps.waitUntil { created.binding.tvName.text.isNotEmpty() }

        created.binding.ivThumbnail.performClick()
        AppRunner.idle(Duration.ofSeconds(2))

        assertEquals(1, AdSteps.shows(AdPlacement.INTER_CREATED_OPEN_V43))
        val viewer = ConvertSteps.nextScreen().get() as MyPDFViewActivity
        assertEquals(File(ConvertSteps.pdfFolder(), "Trip.pdf").path, viewer.intent.data!!.path)
    }
}
