/*
 * Drives the viewer as a user would after another app hands it a PDF. Each test writes a PDF with
 * ViewerSteps (pages with a red square, or noisy JPEG scans for compression) and sends a view or
 * send intent that must resolve to the splash. It follows the app into MyPDFViewActivity and acts
 * through the options menu, touch events and dialogs. Checks read drawn pixels, the scroll
 * handle's label, shared preferences, started activities, the jobs ShadowPrintManager records and
 * the files in the output directory; native graphics mode makes the pixel checks see what PDFView
 * really draws.
 */
package viewer

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import scroll.HorizontalScrollHandle
import scroll.VerticalScrollHandle
import app.ads.AdPlacement
import testutil.AdSteps
import testutil.AppRunner
import testutil.ShadowPrintManager
import testutil.ViewerSteps
import java.io.ByteArrayInputStream
import java.io.File

/**
 * A PDF that another app sends opens in the viewer through the splash; the
 * viewer's pages, go to page, night mode, swipe axis, share, print and compress.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPrintManager::class])
class ViewerJobsTest {
    /**
     * Runs after every test because ShadowPrintManager.jobs and the ad state are static. Without
     * the reset, jobs.single() in the print test could find jobs left behind by an earlier test.
     */
    @After
    fun tearDown() = ViewerSteps.reset()

    @Test
    fun openPdfFileSentByAnotherAppShowsPageCountAndPages() {
        // Three A6 pages, each a red rectangle inset by 20pt. openInViewer also asserts that the
        // intent resolves to the splash before it follows it to the viewer.
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("report.pdf", 3))
        val pdfView = ViewerSteps.pdfView(viewer)
        assertEquals(3, pdfView.pageCount)
        assertTrue("report.pdf" in AppRunner.texts(viewer))
        // The viewer opens in reading mode, the page label hidden; a tap on the page shows it.
        assertFalse(pdfView.scrollHandle!!.isShown)
        ViewerSteps.tap(pdfView)
        // The label counts from one: page index 0 of 3 reads "1 / 3".
        assertTrue("1 / 3" in AppRunner.texts(viewer))
        // The first page's red square is drawn on screen.
        assertEquals(Color.RED, ViewerSteps.centerPixel(viewer))
    }

    @Test
    fun openPdfContentSentByAnotherAppIsCopiedAndShown() {
        val uri = Uri.parse("content://com.example.mail.attachments/42/minutes.pdf")
        // The PDF is written, read into memory and deleted, so the stream supplier below is the
        // only place the app can read it from.
        val sender = ViewerSteps.writePdf(File(AppRunner.app.cacheDir, "sender.pdf"), 2)
        val bytes = sender.readBytes().also { sender.delete() }
        // Every open of this URI through the app's content resolver gets a fresh stream over the
        // same bytes.
        shadowOf(AppRunner.app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        val viewer = ViewerSteps.sendToApp(ViewerSteps.sendIntent(uri)) as MyPDFViewActivity
        assertEquals(2, ViewerSteps.pdfView(viewer).pageCount)
        // The copy the viewer shows lives in the app's own cache.
        assertTrue(viewer.fileFromUri!!.path.startsWith(AppRunner.app.cacheDir.path))
        assertEquals(Color.RED, ViewerSteps.centerPixel(viewer))
    }

    @Test
    fun goToPageMovesThereAndRefusesOutOfRange() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("report.pdf", 3))
        val pdfView = ViewerSteps.pdfView(viewer)
        // Typing 3 must close the dialog and land on zero-based page 2, which the handle shows as
        // "3 / 3".
        val dialog = ViewerSteps.goToPage(viewer, "3")
        assertFalse(dialog.isShowing)
        assertEquals(2, pdfView.currentPage)
        assertEquals("3 / 3", pdfView.scrollHandle!!.text.toString())

        // 4 is past the last of 3 pages. The dialog stays open with the error on its field, and
        // the current page stays 2.
        val refused = ViewerSteps.goToPage(viewer, "4")
        assertTrue(refused.isShowing)
        assertEquals(viewer.getString(R.string.invalid_number), refused.findViewById<android.widget.EditText>(R.id.et_page_number).error)
        assertEquals(2, pdfView.currentPage)
    }

    @Test
    fun oneSwipeSideways_movesOnePageEitherWay() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("report.pdf", 5))
        val pdfView = ViewerSteps.pdfView(viewer)
        ViewerSteps.menu(viewer, R.id.menu_swipe)
        // The swipe starts at 0.8 of the width and ends at 0.2, over ten moves 10ms apart. One
        // such fling must advance exactly one page, to "2 / 5".
        ViewerSteps.swipe(pdfView, -0.6f * pdfView.width)
        assertEquals("2 / 5", pdfView.scrollHandle!!.text.toString())
        ViewerSteps.goToPage(viewer, "4")
        // From page 4 (index 3), the mirrored swipe from 0.2 to 0.8 of the width must go back
        // exactly one page.
        ViewerSteps.swipe(pdfView, 0.6f * pdfView.width)
        assertEquals("3 / 5", pdfView.scrollHandle!!.text.toString())
    }

    /** Night mode is kept in the preferences and lasts into the next opening; the swipe axis lasts while the viewer is open. */
    @Test
    fun nightModeAndSwipeAxisToggleAndLast() {
        val pdf = ViewerSteps.downloadedPdf("report.pdf", 3)
        val viewer = ViewerSteps.openInViewer(pdf)
        ViewerSteps.menu(viewer, R.id.menu_night_mode)
        // Cyan is the red page with its RGB channels inverted, which is the colour the test
        // expects night mode to draw.
        assertEquals(Color.CYAN, ViewerSteps.centerPixel(viewer))
        assertTrue(PreferenceManager.getDefaultSharedPreferences(viewer).getBoolean(viewer.getString(R.string.pdf_night_mode), false))

        val pdfView = ViewerSteps.pdfView(viewer)
        ViewerSteps.menu(viewer, R.id.menu_swipe)
        assertTrue(pdfView.configurator.swipeHorizontal)
        assertTrue(pdfView.scrollHandle is HorizontalScrollHandle)
        ViewerSteps.goToPage(viewer, "2")
        assertTrue(pdfView.configurator.swipeHorizontal)
        assertEquals("2 / 3", pdfView.scrollHandle!!.text.toString())
        assertEquals(Color.CYAN, ViewerSteps.centerPixel(viewer))
        ViewerSteps.menu(viewer, R.id.menu_swipe)
        assertFalse(pdfView.configurator.swipeHorizontal)
        assertTrue(pdfView.scrollHandle is VerticalScrollHandle)

        // In a fresh viewer, night mode must come back from the preference; toggling it there
        // again brings the red page back.
        viewer.finish()
        val again = ViewerSteps.openInViewer(pdf)
        assertTrue(ViewerSteps.pdfView(again).nightMode)
        assertEquals(Color.CYAN, ViewerSteps.centerPixel(again))
        ViewerSteps.menu(again, R.id.menu_night_mode)
        assertEquals(Color.RED, ViewerSteps.centerPixel(again))
    }

    @Test
    fun shareOffersTheFile() {
        val pdf = ViewerSteps.downloadedPdf("report.pdf", 1)
        val viewer = ViewerSteps.openInViewer(pdf)
        ViewerSteps.menu(viewer, R.id.menu_share)
        // The viewer starts a chooser, and the send intent it wraps is read from EXTRA_INTENT.
        val chooser = shadowOf(AppRunner.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("pdf.converter.imagetopdf.jpgtopdf.createpdf", stream.authority)
        // Reading the shared URI through the content resolver must give the file's exact bytes.
        val shared = AppRunner.app.contentResolver.openInputStream(stream)!!.use { it.readBytes() }
        assertTrue(shared.contentEquals(pdf.readBytes()))
    }

    @Test
    fun printHandsTheDocumentToThePrintManager() {
        val pdf = ViewerSteps.downloadedPdf("report.pdf", 2)
        val viewer = ViewerSteps.openInViewer(pdf)
        ViewerSteps.menu(viewer, R.id.menu_print)
        val (name, adapter) = ShadowPrintManager.jobs.single()
        assertEquals("Document", name)
        // The print service asks the adapter for the document: it gets the PDF's bytes.
        val out = File(AppRunner.app.cacheDir, "spooled.pdf")
        var written: Array<PageRange>? = null
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            // The test plays the print service here. written is checked with no looper idle in
            // between, so the adapter must call onWriteFinished before onWrite returns.
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), it, android.os.CancellationSignal(),
                object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<PageRange>) { written = pages }
                })
        }
        assertNotNull(written)
        assertTrue(out.readBytes().contentEquals(pdf.readBytes()))
    }

    @Test
    fun compressWritesSmallerPdfUnderLevelName() {
        // A one-page PDF of a 500x500 noisy photo, stored as a full-quality JPEG and large enough
        // for medium compression to more than halve it.
        val pdf = ViewerSteps.scannedPdf("scan.pdf")
        val viewer = ViewerSteps.openInViewer(pdf)
        val name = ViewerSteps.compress(viewer, R.id.cl_quality_medium)
        // The name field is prefilled with the file name without its extension, plus " Compressed
        // " and the picked level.
        assertEquals("scan Compressed Medium.pdf", name.text.toString())
        // awaitCompressed polls up to 300 times, idling 200ms and sleeping 50ms, until the file
        // exists and the progress bar is gone.
        val out = ViewerSteps.awaitCompressed(viewer, "scan Compressed Medium.pdf")
        assertTrue(out.length() < pdf.length() / 2)
        assertEquals(viewer.getString(R.string.pdf_compressed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun compressHighStaysBehindRewardedAdEachTime() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.scannedPdf("scan.pdf"))
        for (name in listOf("scan Compressed High.pdf", "again.pdf")) {
            // The name is typed after Compress is pressed, while the unlock dialog is up. The file
            // the reward produces must therefore take the field's later text.
            ViewerSteps.compress(viewer, R.id.cl_quality_high).setText(name)
            val unlock = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(viewer.getString(R.string.unlock_high_quality_title), shadowOf(unlock).title)
            AppRunner.idle()
            // Before the reward, nothing may be written under that name.
            assertFalse(File(viewer.getOutputDirectory(), name).exists())
            // The user watches the ad; its reward lets the compression run.
            unlock.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            ViewerSteps.awaitCompressed(viewer, name)
        }
        // Two ad shows for two compressions: a reward unlocks HIGH for one run, not for good.
        assertEquals(2, AdSteps.shows(AdPlacement.UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43))
    }
}
