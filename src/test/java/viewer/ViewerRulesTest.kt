/*
 * Checks the edge cases behind the viewer's jobs, using the same harness as the job tests. It
 * covers go-to-page input and the Done key, a rotated page's drawn proportions, and locked or
 * missing files sent by another app. It also covers a SmartViewPager over its own children, and
 * share and print of a deleted or encrypted file. Compression rules take up the rest: level names,
 * size order, name clashes, the rewarded-ad gate for HIGH, one run at a time, and keeping images
 * that re-encoding would enlarge.
 */
package viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.gms.ads.MobileAds
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.SmartViewPager
import pdf.ui.PdfPagerAdapter
import app.ads.AdPlacement
import testutil.AdSteps
import testutil.AppRunner
import testutil.ShadowPrintManager
import testutil.ViewerSteps
import java.io.File
import java.time.Duration

/** The rules the viewer's jobs rest on: page numbers, locked and missing files, compression levels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPrintManager::class])
class ViewerRulesTest {
    /**
     * MobileAds.setLoadsFail is static. One test turns it on, and leaving it on would make every
     * later ad load fail.
     */
    @After
    fun tearDown() {
        MobileAds.setLoadsFail(false)
        ViewerSteps.reset()
    }

    @Test
    fun goToPageRefusesEmptyAndZero() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.downloadedPdf("report.pdf", 3))
        val pdfView = ViewerSteps.pdfView(viewer)
        // Empty input and 0 each get their own error; the dialog stays open and the page stays at
        // index 0. Dismissing the dialog keeps it from staying shown under the next one.
        for ((typed, error) in listOf("" to R.string.number_cannot_be_empty, "0" to R.string.invalid_number)) {
            val dialog = ViewerSteps.goToPage(viewer, typed)
            assertTrue(dialog.isShowing)
            assertEquals(viewer.getString(error), dialog.findViewById<EditText>(R.id.et_page_number).error?.toString())
            assertEquals(0, pdfView.currentPage)
            dialog.dismiss()
        }
        // The keyboard's Done key goes to the page as the Go button does.
        ViewerSteps.menu(viewer, R.id.menu_go_to_page)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Done on "2" must act as Go: the dialog closes and the viewer lands on zero-based page 1.
        dialog.findViewById<EditText>(R.id.et_page_number).apply { setText("2") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(dialog.isShowing)
        assertEquals(1, pdfView.currentPage)
    }

    @Test
    fun aRotatedPageShowsInItsRotatedProportions() {
        // A6 with a 20pt margin: a 257.6 x 379.5 red rectangle, shown 379.5 wide once turned by 90.
        val pdf = ViewerSteps.writePdf(File(ViewerSteps.downloads(), "turned.pdf"), 1) { it.getPage(0).rotation = 90 }
        val view = ViewerSteps.pdfView(ViewerSteps.openInViewer(pdf))
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The y positions where the view's centre column is pure red give the rectangle's drawn
        // height.
        val column = (0 until view.height).filter { shot.getPixel(view.width / 2, it) == Color.RED }
        // Counting the red pixels across the middle of that run gives its drawn width.
        val row = (0 until view.width).count { shot.getPixel(it, column[column.size / 2]) == Color.RED }
        // Turned, width over height must be about 379.5 / 257.6 = 1.47. An unturned page would
        // give 0.68, far outside the 0.05 tolerance.
        assertEquals(379.5 / 257.6, row.toDouble() / column.size, 0.05)
    }

    @Test
    fun passwordProtectedOrMissingPdfSentByAnotherAppIsRefused() {
        // One file needs the password "secret" to open; the other is never written.
        val locked = ViewerSteps.lockedPdf("locked.pdf", "secret")
        val missing = File(ViewerSteps.downloads(), "gone.pdf")
        for (file in listOf(locked, missing)) {
            val viewer = ViewerSteps.sendToApp(ViewerSteps.viewIntent(Uri.fromFile(file))) as MyPDFViewActivity
            // Both must end the same way: the open-failed toast, and the viewer finishing.
            assertEquals(viewer.getString(R.string.pdf_open_failed), ShadowToast.getTextOfLatestToast())
            assertTrue(viewer.isFinishing)
        }
    }

    @Test
    fun aPagerOfItsOwnChildrenGoesPastTheOffscreenLimitAndBack() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // A bare activity hosts the pager alone, so only SmartViewPager and PdfPagerAdapter run
        // here. The adapter is built from the pager's child count and the pager itself.
        val pager = SmartViewPager(activity, null)
        repeat(4) { pager.addView(android.view.View(activity)) }
        pager.adapter = PdfPagerAdapter(pager.childCount, pager)
        activity.setContentView(pager)
        AppRunner.idle()
        // Page 0 falls out of the offscreen limit on the way to page 3, and comes back.
        for (page in listOf(3, 0)) {
            // Each jump runs without smooth scrolling and must land on the asked page.
            pager.setCurrentItem(page, false)
            assertEquals(page, pager.currentItem)
        }
        // Leaving page 0 and coming back must add or lose no child.
        assertEquals(4, pager.childCount)
    }

    @Test
    fun shareAndPrintOfRemovedFileOnlyTellTheUser() {
        val pdf = ViewerSteps.downloadedPdf("report.pdf", 1)
        val viewer = ViewerSteps.openInViewer(pdf)
        // The file is deleted after it is shown, so only share and print meet the missing file.
        pdf.delete()
        ViewerSteps.menu(viewer, R.id.menu_share)
        assertEquals(viewer.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast())
        // Cleared so that the print check reads print's own toast, not the one share left.
        ShadowToast.reset()
        ViewerSteps.menu(viewer, R.id.menu_print)
        assertEquals(viewer.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast())
        // The toast must be all: no chooser is started and no print job is recorded.
        assertNull(shadowOf(AppRunner.app).nextStartedActivity)
        assertTrue(ShadowPrintManager.jobs.isEmpty())
    }

    @Test
    fun printRefusesPdfLockedAgainstChanges() {
        // It opens (no password to read it), but it is encrypted.
        val viewer = ViewerSteps.openInViewer(ViewerSteps.lockedPdf("locked.pdf", ""))
        // With an empty user password the PDF opens to its one page; only print refuses it.
        assertEquals(1, ViewerSteps.pdfView(viewer).pageCount)
        ViewerSteps.menu(viewer, R.id.menu_print)
        assertEquals(viewer.getString(R.string.file_missing_or_locked), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowPrintManager.jobs.isEmpty())
    }

    @Test
    fun compressLevelsNameTheFileAndLowerQualityGivesSmallerFiles() {
        // Premium opens HIGH at once, with no ad.
        N1.c_2.setPurchased("annual_main_sub")
        val pdf = ViewerSteps.scannedPdf("scan.pdf")
        val viewer = ViewerSteps.openInViewer(pdf)
        // Levels run high, medium, then low on the same viewer. Each prefilled name differs, so no
        // output clashes with an earlier one.
        val sizes = listOf(R.id.cl_quality_high to "High", R.id.cl_quality_medium to "Medium", R.id.cl_quality_low to "Low").map { (row, level) ->
            val name = ViewerSteps.compress(viewer, row).text.toString()
            assertEquals("scan Compressed $level.pdf", name)
            ViewerSteps.awaitCompressed(viewer, name).length()
        }
        // The order must be strict: original > high > medium > low. On failure the message prints
        // the sizes.
        assertTrue("$sizes", pdf.length() > sizes[0] && sizes[0] > sizes[1] && sizes[1] > sizes[2])
    }

    @Test
    fun compressRefusesNameInUseAndKeepsDialogOpen() {
        val viewer = ViewerSteps.openInViewer(ViewerSteps.scannedPdf("scan.pdf"))
        // The first low compression writes "scan Compressed Low.pdf", and the second offers that
        // same name.
        val first = ViewerSteps.awaitCompressed(viewer, ViewerSteps.compress(viewer, R.id.cl_quality_low).text.toString())
        val written = first.lastModified()
        val name = ViewerSteps.compress(viewer, R.id.cl_quality_low)
        // The clash keeps the dialog open with file_name_exists on the name field. The unchanged
        // modification time shows the first file was not rewritten.
        assertTrue(viewer.saveDialog!!.isShowing)
        assertEquals(viewer.getString(R.string.file_name_exists), name.error?.toString())
        assertEquals(written, first.lastModified())
    }

    @Test
    fun compressHighWithoutAdOrPremiumWritesNothing() {
        // With ad loads failing, the unlock dialog's positive button can bring no reward.
        MobileAds.setLoadsFail(true)
        val viewer = ViewerSteps.openInViewer(ViewerSteps.scannedPdf("scan.pdf"))
        ViewerSteps.compress(viewer, R.id.cl_quality_high)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.idle()
        // Either toast passes: the test does not pin whether the ad is still loading or has
        // already failed when it is asked for.
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf(viewer.getString(R.string.reward_ad_unavailable), viewer.getString(R.string.reward_ad_loading)))
        assertFalse(File(viewer.getOutputDirectory(), "scan Compressed High.pdf").exists())
    }

    @Test
    fun compressHighStaysLockedWhenTheRewardedAdCannotShow() {
        // Remote config gives the reward ad no life: loaded with the document, it is stale when asked
        // for, and the app is not in front (the process lifecycle stays below RESUMED here).
        AdPlacement.UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43.adConfig.fullScreenAdTime = 0
        val viewer = ViewerSteps.openInViewer(ViewerSteps.scannedPdf("scan.pdf"))
        ViewerSteps.compress(viewer, R.id.cl_quality_high)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // Two seconds of idling give the ad time to show if it could; the show count must stay 0.
        AppRunner.idle(Duration.ofSeconds(2))
        assertEquals(0, AdSteps.shows(AdPlacement.UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43))
        // No reward: the compress dialog stays open, nothing is written.
        assertTrue(viewer.saveDialog?.isShowing == true)
        assertFalse(File(viewer.getOutputDirectory(), "scan Compressed High.pdf").exists())
    }

    @Test
    fun aSecondCompressWhileOneRunsStartsNothing() {
        // Forty photos: the first compression runs well past the second click.
        val viewer = ViewerSteps.openInViewer(ViewerSteps.scannedPdf("scan.pdf", pages = 40))
        // The dialog is opened and Compress pressed with no row picked. The output takes the
        // default level's name, which the await below expects to be Medium.
        ViewerSteps.menu(viewer, R.id.menu_compress)
        val button = viewer.saveDialog!!.findViewById<android.view.View>(R.id.btn_compress)
        button.performClick()
        // The same dialog's button, pressed again under another name while the first one runs.
        button.rootView.findViewById<EditText>(R.id.et_compress_name).setText("again.pdf")
        // Pressed while the first run is still working through forty pages.
        button.performClick()
        ViewerSteps.awaitCompressed(viewer, "scan Compressed Medium.pdf")
        // After the first output lands, half a second more gives any second run time to write
        // again.pdf; it must not appear.
        Thread.sleep(500)
        assertFalse(File(viewer.getOutputDirectory(), "again.pdf").exists())
    }

    @Test
    fun compressKeepsImagesThatReencodingWouldEnlarge() {
        // At JPEG quality 5 the image is already small, so medium re-encoding would enlarge it.
        val pdf = ViewerSteps.scannedPdf("small.pdf", jpegQuality = 5)
        val viewer = ViewerSteps.openInViewer(pdf)
        val out = ViewerSteps.awaitCompressed(viewer, ViewerSteps.compress(viewer, R.id.cl_quality_medium).text.toString())
        // Equal raw image bytes show that the compressor kept the original JPEG stream.
        assertTrue(imageBytes(pdf).contentEquals(imageBytes(out)))
    }

    /**
     * Reads page 0's only XObject as an image; single() throws if the page holds none or several.
     * createRawInputStream returns the stored bytes without decoding their filters, so the two
     * files are compared as encoded JPEG data, not as pixels.
     */
    private fun imageBytes(file: File): ByteArray = Loader.loadPDF(file).use { doc ->
        val resources = doc.getPage(0).resources
        val image = resources.getXObject(resources.xObjectNames.single()) as PDImageXObject
        image.cosObject.createRawInputStream().use { it.readBytes() }
    }
}
