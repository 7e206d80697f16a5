/*
 * Tests what stops converting or renaming: a source image gone from storage or no images left,
 * empty, duplicate or too-long names, and the export quota for free users with its rewarded-ad
 * unlock. Most tests start from premiumConvertor. The quota tests instead run as a free user
 * against the remote convert_quota_limit value. tearDown restores that value along with ads,
 * billing and Utils.convertAdCount. assertConvertFails collects what a failed write must leave
 * behind, and the last test calls the media-scan callback directly.
 */
package convert

import android.app.Dialog
import android.media.MediaScannerConnection
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import app.ads.AdPlacement
import app.common.MediaScanListener
import app.convertor.tasks.FileResultCallback
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import testutil.AdSteps
import testutil.AppRunner
import testutil.BillingSteps
import testutil.ConvertSteps
import utils.Utils
import java.io.File

/** The rules the convert jobs rest on: the writer's failures, the rename refusals, the export quota. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertRulesTest {
    /**
     * Tests change ads, billing, the remote quota limit and the static convert counter, and all of
     * them are put back here.
     */
    @After
    fun tearDown() {
        AdSteps.reset()
        BillingSteps.reset()
        BillingSteps.remote("convert_quota_limit", "")
        Utils.convertAdCount = 0
    }

    /**
     * Opens the convertor on images of these sizes, then calls setPurchased for the annual main
     * plan before any convert step.
     */
    private fun premiumConvertor(vararg sizes: Pair<Int, Int>): PDFConvertorActivity =
        ConvertSteps.openConvertor(*sizes).also { N1.c_2.setPurchased("annual_main_sub") }

    /** Converting fails: the error is shown, no file is left, no created screen opens, the record has no path. */
    private fun assertConvertFails(convertor: PDFConvertorActivity, name: String) {
        // btnOpenWith starts converting by asking for a name.
        convertor.binding.btnOpenWith.performClick()
        AppRunner.idle()
        ConvertSteps.enterName(name)
        val error = convertor.getString(R.string.error_msg_unable_to_save_file)
        // The error dialog appears only after the background write fails, so the test waits for
        // its title.
        ConvertSteps.waitUntil { ConvertSteps.dialog().findViewById<TextView>(R.id.tv_title)?.text?.toString() == error }
        assertFalse(File(ConvertSteps.pdfFolder(), "$name.pdf").exists())
        // Nothing was started on the application, so no created screen opened.
        assertNull(shadowOf(AppRunner.app).nextStartedActivity)
        // The record exists, but its path stays null.
        assertNull(ConvertSteps.record(convertor.viewModel.pdfData.value!!.id)!!.path)
    }

    @Test
    fun writerFailure_anImageGoneFromStorageIsReportedAndLeavesNoPartialFile() {
        val convertor = premiumConvertor(40 to 60, 50 to 30)
        // The second image's file is deleted after the grid has loaded it, so the writer meets a
        // missing file partway through.
        File(ConvertSteps.grid(convertor)[1]).delete()
        assertConvertFails(convertor, "Broken")
    }

    @Test
    fun writerFailure_noImagesLeftIsReportedAndLeavesNoFile() {
        val convertor = premiumConvertor(40 to 60)
        // Selecting and deleting the only image empties the grid, leaving nothing to write.
        ConvertSteps.longPress(convertor.binding.recyclerView, 0)
        convertor.binding.ivDeleteSelected.performClick()
        ConvertSteps.waitUntil { ConvertSteps.grid(convertor).isEmpty() }
        assertConvertFails(convertor, "Empty")
    }

    @Test
    fun renameOnTheCreatedScreenRefusesAnEmptyOrDuplicateNameAndTouchesNothing() {
        val convertor = premiumConvertor(40 to 60)
        // A PDF already in the folder, under the name the second rename attempt will use.
        val other = File(ConvertSteps.pdfFolder().apply { mkdirs() }, "Other.pdf").apply { writeText("%PDF-1.4 other") }
        val created = ConvertSteps.convert(convertor, "Trip")
        ConvertSteps.waitUntil { created.binding.tvName.text.isNotEmpty() }
        val trip = File(ConvertSteps.pdfFolder(), "Trip.pdf")
        // Trip's bytes are kept to show that the refused renames leave the file untouched.
        val tripBytes = trip.readBytes()
        created.binding.ivRename.performClick()
        AppRunner.idle()
        // A name of only spaces counts as empty: the dialog stays open and a toast asks for a
        // name.
        val dialog = ConvertSteps.enterName("   ")
        assertTrue(dialog.isShowing)
        assertEquals(created.getString(R.string.please_enter_pdf_name), ShadowToast.getTextOfLatestToast())
        // Other clashes with an existing file. The toast says so, and neither file changes.
        ConvertSteps.enterName("Other")
        assertTrue(dialog.isShowing)
        assertEquals(created.getString(R.string.duplicate_name), ShadowToast.getTextOfLatestToast())
        assertEquals("%PDF-1.4 other", other.readText())
        assertTrue(tripBytes.contentEquals(trip.readBytes()))
        val id = created.intent.getIntExtra("doc_id", 0)
        // The record and the title still point at Trip.pdf.
        assertEquals(trip.path, ConvertSteps.record(id)!!.path)
        assertEquals("Trip.pdf", created.binding.tvName.text.toString())
    }

    @Test
    fun convertRefusesTheNameOfAPdfInTheFolderAndKeepsItsFile() {
        val convertor = premiumConvertor(40 to 60)
        // The same check at convert time: Beach is taken, so the name dialog stays open and the
        // existing file keeps its content. A free name then converts normally.
        val beach = File(ConvertSteps.pdfFolder().apply { mkdirs() }, "Beach.pdf").apply { writeText("%PDF-1.4 beach") }
        convertor.binding.btnOpenWith.performClick()
        AppRunner.idle()
        val dialog = ConvertSteps.enterName("Beach")
        assertTrue(dialog.isShowing)
        assertEquals(convertor.getString(R.string.duplicate_name), ShadowToast.getTextOfLatestToast())
        assertEquals("%PDF-1.4 beach", beach.readText())
        ConvertSteps.enterName("Sea")
        assertTrue(ConvertSteps.nextScreen().get() is PDFCreatedActivity)
        assertTrue(File(ConvertSteps.pdfFolder(), "Sea.pdf").length() > 0)
    }

    @Test
    fun renameOnTheConvertorTitleRefusesEmptyDuplicateAndTooLongNamesAndKeepsAnAcceptedOne() {
        val convertor = ConvertSteps.openConvertor(40 to 60)
        File(ConvertSteps.pdfFolder().apply { mkdirs() }, "Taken.pdf").writeText("%PDF-1.4 taken")
        convertor.binding.tvTitle.performClick()
        // The title's rename dialog is picked up as the latest dialog shown.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        fun save(name: String) {
            dialog.findViewById<EditText>(R.id.et_file_name).setText(name)
            dialog.findViewById<View>(R.id.btn_save).performClick()
            AppRunner.idle()
        }
        // Three refusals in turn: a blank name, a taken name and a 251-character name. Each keeps
        // the dialog open and shows its own toast.
        for ((name, refusal) in listOf(" ", "Taken", "n".repeat(251)).zip(listOf(R.string.please_enter_pdf_name, R.string.duplicate_name, R.string.name_limit_reached))) {
            save(name)
            assertTrue(name, dialog.isShowing)
            assertEquals(convertor.getString(refusal), ShadowToast.getTextOfLatestToast())
        }
        // Surrounding spaces are trimmed and .pdf is added, so both the record and the title read
        // Holiday.pdf.
        save(" Holiday ")
        assertFalse(dialog.isShowing)
        val id = convertor.viewModel.pdfData.value!!.id
        ConvertSteps.waitUntil { ConvertSteps.record(id)?.name == "Holiday.pdf" }
        ConvertSteps.waitUntil { convertor.binding.tvTitle.text.toString() == "Holiday.pdf" }
    }

    @Test
    fun quota_aFreeUserUnderTheRemoteLimitConvertsUntilTheCountPassesIt() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        // With a remote limit of 1, the first conversion still goes through.
        BillingSteps.remote("convert_quota_limit", "1")
        val first = ConvertSteps.pickOnHome(home, 40 to 60)
        assertTrue(ConvertSteps.convert(first, "First") is PDFCreatedActivity)
        assertTrue(File(ConvertSteps.pdfFolder(), "First.pdf").exists())
        val second = ConvertSteps.pickOnHome(home, 50 to 30)
        second.binding.btnOpenWith.performClick()
        AppRunner.idle()
        // The second export hits the quota: the dialog shows the quota title and message and has
        // no name field.
        val quota = ConvertSteps.dialog()
        assertEquals(second.getString(R.string.quota_limit_reached_), quota.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(second.getString(R.string.quota_limit_reached_v2), quota.findViewById<TextView>(R.id.tv_message).text.toString())
        assertNull(quota.findViewById<View>(R.id.et_file_name))
        // By then the stored exportQuota reads 2, past the limit of 1.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(second).getInt("exportQuota", 0))
    }

    @Test
    fun quota_aFreeUserPastTheQuotaConvertsAfterTheRewardedAdOnceTheConvertorHasLoadedIt() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        // At the first export no rewarded ad is loaded yet: the unlock only says so.
        val first = ConvertSteps.pickOnHome(home, 40 to 60)
        first.binding.btnOpenWith.performClick()
        AppRunner.idle()
        // Tapping unlock with no rewarded ad loaded gives a loading toast and no name field.
        ConvertSteps.dialog().findViewById<View>(R.id.btn_positive).performClick()
        AppRunner.idle()
        assertEquals(first.getString(R.string.reward_ad_loading), ShadowToast.getTextOfLatestToast())
        assertNull(ConvertSteps.dialog().findViewById<View>(R.id.et_file_name))
        // Leaves the first convertor without converting.
        first.binding.ivBack.performClick()
        // The convertor opened past the quota loads the rewarded ad; watching it asks the name and writes the PDF.
        val second = ConvertSteps.pickOnHome(home, 50 to 30)
        second.binding.btnOpenWith.performClick()
        AppRunner.idle()
        ConvertSteps.dialog().findViewById<View>(R.id.btn_positive).performClick()
        // The name field appears only once the rewarded ad has been watched, so the test waits for
        // it.
        ConvertSteps.waitUntil { ConvertSteps.dialog().findViewById<View>(R.id.et_file_name) != null }
        // Exactly one showing was recorded for the quota rewarded-video placement.
        assertEquals(1, AdSteps.shows(AdPlacement.QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43))
        ConvertSteps.enterName("Unlocked")
        assertTrue(ConvertSteps.nextScreen().get() is PDFCreatedActivity)
        // The unlocked PDF holds only the second convertor's image.
        assertEquals(listOf(50 to 30), ConvertSteps.pageImageSizes(File(ConvertSteps.pdfFolder(), "Unlocked.pdf")))
    }

    @Test
    fun aMediaScanThatGivesNoContentAddressStillHandsBackTheFile() {
        val file = File(ConvertSteps.pdfFolder(), "Scanned.pdf")
        var handedBack: File? = null
        // Used through the platform's scanner-client interface. The callback is built with the
        // same file the listener scans.
        val scan: MediaScannerConnection.MediaScannerConnectionClient =
            MediaScanListener(AppRunner.app as PDFConvertorApp, file, FileResultCallback({ handedBack = it }, file))
        // The scanner reports a file it could not scan with a null content address.
        scan.onScanCompleted(file.path, null)
        // Even with a null content Uri, the file still reaches the callback.
        assertEquals(file, handedBack)
    }
}
