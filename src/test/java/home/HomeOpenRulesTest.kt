package home

import android.view.View
import app.common.docOpenCount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import testutil.AdSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import testutil.AppRunner
import testutil.HomeSteps
import java.io.File
import java.time.Duration

/** Opening from Home's lists: the interstitial between opens, missing and locked files, the NEW mark. */
@RunWith(RobolectricTestRunner::class)
class HomeOpenRulesTest {
    // Robolectric keeps the app's statics (ads, the tap guard, the open count) between tests.
    @Before
    @After
    fun freshProcessState() {
        AdSteps.reset()
        HomeSteps.phoneStorage()
    }

    private fun started(@Suppress("UNUSED_PARAMETER") home: android.app.Activity) = shadowOf(AppRunner.app).nextStartedActivity

    private fun tap(row: View) {
        AppRunner.idle(Duration.ofSeconds(1)) // past the click guard
        row.performClick()
        AppRunner.idle()
    }

    @Test
    fun theSecondOpenShowsTheDocOpenInterstitialAndStillOpensTheViewer() {
        val dir = AppRunner.app.getExternalFilesDir(null)!!
        HomeSteps.saveCreated("Scan", HomeSteps.pdf(File(dir, "1MBConvertor/Scan.pdf")).path, 1_000)
        val home = HomeSteps.home()
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        val row = HomeSteps.rows(home.binding.rvCreatedFiles)[0]

        tap(row)
        assertEquals(MyPDFViewActivity::class.java.name, started(home)?.component?.className)
        assertEquals(1, docOpenCount)

        tap(row)
        assertEquals(0, docOpenCount)
        assertEquals(MyPDFViewActivity::class.java.name, started(home)?.component?.className)
    }

    @Test
    fun aNewCreatedPdfWhoseFileIsGoneLosesItsMarkAndOpensInTheConvertor() {
        val id = HomeSteps.saveCreated("Lost", "/storage/emulated/0/1MBConvertor/Lost.pdf", 1_000, isNew = 1)
        val home = HomeSteps.home()
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        val row = HomeSteps.rows(home.binding.rvCreatedFiles)[0]
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iconNew).visibility)

        tap(row)

        val intent = started(home)!!
        assertEquals(PDFConvertorActivity::class.java.name, intent.component?.className)
        assertEquals(id, intent.getIntExtra("doc_id", -1))
        HomeSteps.waitUntil { HomeSteps.offMain { home.viewModel.searchByName("Lost") }!!.isNew == 0 }
    }

    @Test
    fun deviceFilesThatAreLockedOrGoneAreNotOpened() {
        HomeSteps.devicePdf("Download/locked.pdf", 2_000_000, userPassword = "secret")
        val gone = HomeSteps.devicePdf("Download/gone.pdf", 1_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)
        val rows = HomeSteps.rows(home.binding.rvUserFiles)

        tap(rows[0])
        assertEquals(home.getString(R.string.pass_protected), ShadowToast.getTextOfLatestToast())
        gone.delete()
        tap(rows[1])
        assertEquals(home.getString(R.string.file_corrupted), ShadowToast.getTextOfLatestToast())
        assertNull(started(home))
    }

    @Test
    fun aFreshAppOutputFoundInStorageIsMarkedNewUntilOpened() {
        val output = File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Fresh.pdf")
        HomeSteps.pdf(output)
        HomeSteps.saveCreated("Fresh", output.path, 1_000, isNew = 1)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)
        val row = HomeSteps.rows(home.binding.rvUserFiles)[0]
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iconNew).visibility)

        tap(row)

        assertEquals(MyPDFViewActivity::class.java.name, started(home)?.component?.className)
        HomeSteps.waitUntil { HomeSteps.offMain { home.viewModel.searchByName("Fresh") }!!.isNew == 0 }
    }
}
