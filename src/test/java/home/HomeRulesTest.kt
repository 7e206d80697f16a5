/*
 * Tests the rules under Home's behaviour, some by calling HomeVM and the dao directly, others by
 * driving HomeActivity. Database checks save rows through HomeSteps and read them back either with
 * LiveData.await or through offMain lookups. Storage tests write files under the external storage
 * root, run scanStorage and inspect the adapter items or the search list. Back-press tests choose
 * the rated flag and whether ads load, then check which of the drawer, the rating dialog, the exit
 * discount or the exit toast handles the press. As in HomeJobsTest, freshProcessState resets ads
 * and storage before and after each test.
 */
package home

import android.os.Environment
import android.preference.PreferenceManager
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.iap.exitdialog.ExitDiscountDialog
import app.model.PdfDeviceItem
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeVM
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search.SearchActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import testutil.AdSteps
import testutil.AppRunner
import testutil.HomeSteps
import testutil.HomeSteps.offMain
import java.io.File
import java.time.Duration

/**
 * The rules Home's jobs rest on: the pdf_data queries, the storage walk and rescans, opening from
 * the lists (missing and locked files, the NEW mark; the interstitial between opens is in
 * AdJobsTest's doc-open test), search reloads, and back on Home (the drawer first; then the exit
 * discount, the rating dialog or the double press).
 */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    // Robolectric keeps the app's statics (ads, the tap guard, the open count) between tests.
    @Before
    @After
    fun freshProcessState() {
        // Both @Before and @After, so leftover ad state cannot carry from one test into the next.
        AdSteps.reset()
        HomeSteps.phoneStorage()
    }

    /**
     * JUnit makes a new instance for every test, so each test that touches vm builds its own
     * HomeVM on the Robolectric application.
     */
    private val vm by lazy { HomeVM(AppRunner.app as PDFConvertorApp) }

    /**
     * The storage root the walk scans; the device-file tests write their PDFs relative to it.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Registers an observer and polls until a non-null value has arrived, then returns the last
     * value seen; a LiveData that only ever emits null would keep waitUntil waiting.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        HomeSteps.waitUntil { value != null }
        return value!!
    }

    /**
     * Removes and returns the next queued launch, or null when nothing was started.
     */
    private fun started() = shadowOf(AppRunner.app).nextStartedActivity

    /**
     * Advancing the clock by a second first keeps a tap right after an earlier one from being
     * dropped, and the idle afterwards runs the work the click queued.
     */
    private fun tap(row: View) {
        AppRunner.idle(Duration.ofSeconds(1)) // past the click guard
        row.performClick()
        AppRunner.idle()
    }

    /**
     * commit() rather than apply() so the flag is on disk before Home is created.
     */
    private fun rated() = PreferenceManager.getDefaultSharedPreferences(AppRunner.app).edit().putBoolean("is_rated_before", true).commit()

    /**
     * Idles so the dialog shown by the back press exists, checks that it is showing, then presses
     * its rate button.
     */
    private fun rateInDialog(): android.app.Dialog {
        AppRunner.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_rate).performClick()
        return dialog
    }

    // The database

    @Test
    fun allRowsComeNewestFirstAndSearchMatchesTheWholeName() {
        // Saved out of order (2_000, 1_000, 3_000), so the sorted result below cannot come from
        // insertion order.
        HomeSteps.saveCreated("Middle", null, 2_000)
        HomeSteps.saveCreated("Oldest", null, 1_000)
        HomeSteps.saveCreated("Newest", null, 3_000)

        assertEquals(listOf("Newest", "Middle", "Oldest"), vm.allData.await().map { it.name })
        // searchByName matches only a whole name: "Middle" returns that row with dateCreated
        // 2_000, while the prefix "Midd" and an unknown name both return null.
        assertEquals(2_000L, offMain { vm.searchByName("Middle") }!!.dateCreated)
        assertNull(offMain { vm.searchByName("Midd") })
        assertNull(offMain { vm.searchByName("Missing") })
    }

    @Test
    fun savingARowAgainReplacesItAndKeepsItsImages() {
        // The image paths include a comma and double quotes, so they only come back equal if the
        // stored list keeps each entry intact.
        val images = arrayListOf("/data/a,1.png", "/data/\"b\".png")
        // insertAll returns the new row ids; the first one is kept to save over that row below.
        val id = offMain { HomeSteps.dao().insertAll(PDFData("Draft", images, 1_000, null, 0, 1))[0].toInt() }

        // Inserting with an existing id replaces the row, so one row remains, carrying the new
        // name and path and the same image list.
        offMain { HomeSteps.dao().insertAll(PDFData("Final", images, 1_000, "/out/Final.pdf", id, 1)) }

        val rows = vm.allData.await()
        assertEquals(1, rows.size)
        assertEquals(PDFData("Final", images, 1_000, "/out/Final.pdf", id, 1), rows[0])
    }

    @Test
    fun updatesChangeOnlyTheirRowAndKeepNameAndPathInStep() {
        val id = HomeSteps.saveCreated("Scan", "/out/Scan.pdf", 1_000, isNew = 1)
        val other = HomeSteps.saveCreated("Other", "/out/Other.pdf", 2_000, isNew = 1)

        // updateNameAndPath reports one changed row, and both name and path change in the same
        // call.
        assertEquals(1, offMain { HomeSteps.dao().updateNameAndPath(id, "Trip", "/out/Trip.pdf") })
        val seen = offMain { vm.searchByName("Trip") }!!.apply { isNew = 0 }
        assertEquals(1, offMain { vm.updatePdfData(seen) })
        // An update for an id that no row has (999) changes nothing and returns 0.
        assertEquals(0, offMain { vm.updatePdfData(PDFData("Ghost", arrayListOf(), 0, null, 999, 0)) })

        val row = HomeSteps.dao().findById(id).await()
        assertEquals(listOf("Trip", "/out/Trip.pdf", 0), listOf(row.name, row.path, row.isNew))
        // The second row keeps its own name, path and isNew of 1, so the updates changed only
        // their own row.
        val untouched = HomeSteps.dao().findById(other).await()
        assertEquals(listOf("Other", "/out/Other.pdf", 1), listOf(untouched.name, untouched.path, untouched.isNew))
    }

    // The storage walk (the drawer's scan switch on) and search

    @Test
    fun theWalkListsPdfFilesAtAnyDepthNewestFirstAndThumbnailsOnlyReadableOnes() {
        // The walk fixtures: a PDF at the root, an upper-case .PDF three folders deep, a file
        // holding only a PDF header, and three files that are not PDFs (wrong extension, no
        // extension, .pdf followed by .zip).
        HomeSteps.devicePdf("Top.pdf", 3_000_000)
        HomeSteps.devicePdf("a/b/c/Deep.PDF", 2_000_000)
        // setLastModified(1_000_000) makes tiny.pdf the oldest, so it sorts last after 3_000_000
        // and 2_000_000.
        File(root, "Download/tiny.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }.setLastModified(1_000_000)
        File(root, "Download/notes.txt").writeText("not a pdf")
        File(root, "Download/pdf").writeText("no extension")
        File(root, "Download/archive.pdf.zip").writeText("zip")
        val home = HomeSteps.home()

        HomeSteps.scanStorage(home)

        @Suppress("UNCHECKED_CAST") val items = home.mPdfAdapter.items as List<PdfDeviceItem>
        // Only names ending in .pdf in any case are listed; notes.txt, "pdf" and archive.pdf.zip
        // are left out.
        assertEquals(listOf("Top.pdf", "Deep.PDF", "tiny.pdf"), items.map { it.name })
        // Every item has a thumbnail path, but only the two readable PDFs have a file written
        // there; the header-only file gets none.
        assertEquals(listOf(true, true, false), items.map { File(it.thumbnailPath!!).exists() })
    }

    @Test
    fun aRescanListsEachFileOnce() {
        HomeSteps.devicePdf("Download/manual.pdf", 1_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)

        // Off: the MediaStore query, which finds nothing here, and the list shows nothing; on again: a second walk.
        home.binding.menu.permissionItem.performClick()
        // The load started by the switch runs in loadJob, so each toggle waits for it before the
        // lists are checked.
        HomeSteps.waitUntil { home.loadJob?.isCompleted == true }
        assertFalse(home.adsEnabled)
        assertEquals(0, home.mPdfAdapter.itemCount)
        home.binding.menu.permissionItem.performClick()
        HomeSteps.waitUntil { home.loadJob?.isCompleted == true }

        assertTrue(home.adsEnabled)
        // After off and on again, manual.pdf appears once in both the view model and the adapter,
        // so the second walk does not add to the first one's results.
        assertEquals(listOf("manual.pdf"), home.viewModel.pdfDeviceList.map { it.name })
        assertEquals(1, home.mPdfAdapter.itemCount)
    }

    @Test
    fun searchReloadsAfterARenameElsewhereAndListsEachFileOnce() {
        HomeSteps.devicePdf("Download/manual.pdf", 1_000_000)
        val old = HomeSteps.devicePdf("Download/draft.pdf", 2_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)
        home.binding.btnSearch.performClick()
        val search = AppRunner.next()!!.get() as SearchActivity
        val searchView = search.findViewById<SearchView>(R.id.searchView)
        val list = search.findViewById<RecyclerView>(R.id.rvSearchResults)

        // A rename on the created screen, as it reports it.
        val renamed = File(old.parentFile, "report.pdf").also { old.renameTo(it) }
        // Reports the rename through the callback held by FileOperationHolder with the new file
        // first, then the old one, then false.
        app.file.FileOperationHolder.callback!!.invoke(renamed, old, false)
        searchView.setQuery("report", false)
        // The renamed file is found under its new name exactly once.
        assertEquals(1, HomeSteps.rows(list).size)
        searchView.setQuery("", false)

        // The full list has manual.pdf and report.pdf only; draft.pdf is no longer listed and the
        // renamed file is not doubled.
        assertEquals(listOf("manual.pdf", "report.pdf"), HomeSteps.rows(list).map { it.findViewById<TextView>(R.id.nameText).text.toString() })
    }

    // Opening from the lists

    @Test
    fun theAdSlotStaysOnTheLastCreatedRowWhenANewerRecordWithoutImagesComesFirst() {
        // The first record has an image list and no path; as the only, and therefore last, row it
        // shows the ad slot.
        offMain { HomeSteps.dao().insertAll(PDFData("Photos", arrayListOf("file:///data/page.jpg"), 1_000, null, 0, 0)) }
        val home = HomeSteps.home()
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        assertEquals(View.VISIBLE, HomeSteps.rows(home.binding.rvCreatedFiles)[0].findViewById<View>(R.id.adLayout).visibility)

        // A newer record with no path now sorts above it.
        HomeSteps.saveCreated("Scan", null, 2_000)
        HomeSteps.waitUntil { home.mAdapter.itemCount == 2 }

        val slots = HomeSteps.rows(home.binding.rvCreatedFiles).map { it.findViewById<View>(R.id.adLayout).visibility }
        // The ad slot moves with the last row: hidden on the new first row, still visible on the
        // older second row.
        assertEquals(listOf(View.GONE, View.VISIBLE), slots)
    }

    @Test
    fun aNewCreatedPdfWhoseFileIsGoneLosesItsMarkAndOpensInTheConvertor() {
        // The path points to a file that does not exist in the test storage, and isNew = 1 makes
        // the row show the NEW icon.
        val id = HomeSteps.saveCreated("Lost", "/storage/emulated/0/1MBConvertor/Lost.pdf", 1_000, isNew = 1)
        val home = HomeSteps.home()
        HomeSteps.waitUntil { home.mAdapter.itemCount == 1 }
        val row = HomeSteps.rows(home.binding.rvCreatedFiles)[0]
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iconNew).visibility)

        tap(row)

        val intent = started()!!
        // With its file missing, the record opens in PDFConvertorActivity, which gets the record's
        // id as doc_id, instead of the viewer.
        assertEquals(PDFConvertorActivity::class.java.name, intent.component?.className)
        assertEquals(id, intent.getIntExtra("doc_id", -1))
        // The NEW mark is cleared in the database after the tap, so the check polls for isNew to
        // become 0.
        HomeSteps.waitUntil { HomeSteps.offMain { home.viewModel.searchByName("Lost") }!!.isNew == 0 }
    }

    @Test
    fun deviceFilesThatAreLockedOrGoneAreNotOpened() {
        // locked.pdf is newer (2_000_000), so it is row 0 and gone.pdf is row 1.
        HomeSteps.devicePdf("Download/locked.pdf", 2_000_000, userPassword = "secret")
        val gone = HomeSteps.devicePdf("Download/gone.pdf", 1_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)
        val rows = HomeSteps.rows(home.binding.rvUserFiles)

        tap(rows[0])
        assertEquals(home.getString(R.string.pass_protected), ShadowToast.getTextOfLatestToast())
        // The file is deleted after the scan, so its row is still listed but the file is missing
        // when it is tapped.
        gone.delete()
        tap(rows[1])
        assertEquals(home.getString(R.string.file_corrupted), ShadowToast.getTextOfLatestToast())
        // Neither refused tap started an activity.
        assertNull(started())
    }

    @Test
    fun aFreshAppOutputFoundInStorageIsMarkedNewUntilOpened() {
        // An app output in the external files folder that also has a database record with isNew =
        // 1.
        val output = File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor/Fresh.pdf")
        HomeSteps.pdf(output)
        HomeSteps.saveCreated("Fresh", output.path, 1_000, isNew = 1)
        val home = HomeSteps.home()
        // The walk finds the same file, and its device row shows the NEW mark because the record
        // still has isNew set.
        HomeSteps.scanStorage(home)
        val row = HomeSteps.rows(home.binding.rvUserFiles)[0]
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iconNew).visibility)

        tap(row)

        assertEquals(MyPDFViewActivity::class.java.name, started()?.component?.className)
        // Opening it from the device list clears isNew on the matching record as well.
        HomeSteps.waitUntil { HomeSteps.offMain { home.viewModel.searchByName("Fresh") }!!.isNew == 0 }
    }

    // Back on Home

    @Test
    fun backClosesTheOpenDrawerFirst() {
        // Marked as rated, so the back press is not taken by the rating dialog, and the drawer
        // check is all that remains.
        rated()
        val home = HomeSteps.home()
        home.binding.btnOpenFile.performClick()

        home.onBackPressed()

        // With the drawer open, back only hides menuContainer: Home does not finish and no toast
        // appears.
        assertEquals(View.GONE, home.binding.menu.menuContainer.visibility)
        assertFalse(home.isFinishing)
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun withTheExitAdLoadedBackShowsItInTheRatingDialogAndRatingLeaves() {
        // Ads load by default here, so the exit ad is available although the user has already
        // rated.
        rated()
        val home = HomeSteps.home()

        home.onBackPressed()
        val dialog = rateInDialog()

        // The dialog shows the loaded exit ad in fl_native_ad, and rating from it finishes Home.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.fl_native_ad).visibility)
        assertTrue(home.isFinishing)
    }

    @Test
    fun withoutAnExitAdAUserWhoNeverRatedIsAskedForFeedbackFirst() {
        // No ad loads, and the user has never rated.
        MobileAds.setLoadsFail(true)
        val home = HomeSteps.home()

        home.onBackPressed()
        val dialog = rateInDialog()

        // The unrated user sees drop_feedback as the subtitle, and rating both finishes Home and
        // sets is_rated_before.
        assertEquals(home.getString(R.string.drop_feedback), dialog.findViewById<TextView>(R.id.tv_rate_subtitle).text.toString())
        assertTrue(home.isFinishing)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("is_rated_before", false))
    }

    @Test
    fun aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MobileAds.setLoadsFail(true)
        rated()
        val home = HomeSteps.home()

        home.onBackPressed()
        // 2100 ms is just past the two-second window for a second press, so this press only warns
        // again.
        Thread.sleep(2100) // the rule reads the wall clock
        home.onBackPressed()

        assertFalse(home.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyFourthExitAttemptOffersTheExitDiscount() {
        MobileAds.setLoadsFail(true)
        // No ad loads and the user has not rated, so each back press opens the rating dialog
        // unless the exit discount takes it.
        val home = HomeSteps.home()

        repeat(3) {
            home.onBackPressed() // the rating dialog, left unanswered
            AppRunner.idle()
        }
        // The first three presses bring no ExitDiscountDialog.
        assertTrue(home.supportFragmentManager.fragments.none { it is ExitDiscountDialog })
        home.onBackPressed()
        AppRunner.idle()

        // The fourth press adds ExitDiscountDialog to the fragment manager, and Home stays open.
        assertTrue(home.supportFragmentManager.fragments.any { it is ExitDiscountDialog })
        assertFalse(home.isFinishing)
    }
}
