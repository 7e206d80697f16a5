/*
 * Robolectric tests that drive HomeActivity from a returning user's start, using HomeSteps to seed
 * created rows in the database or PDFs in device storage, open Home, and wait until its lists fill
 * before reading rows. Each test seeds its data before HomeSteps.home(), and calls scanStorage
 * before reading rvUserFiles, since only the created list loads by itself. Results are checked
 * through the activities queued on the application's shadow, the latest toast or dialog, and
 * shared preferences. freshProcessState runs both before and after every test so that ad state
 * left by one test cannot reach the next.
 */
package home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import app.ads.AdManager
import app.ads.AdPlacement
import testutil.AdSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search.SearchActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import testutil.AppRunner
import testutil.HomeSteps
import java.io.File
import java.time.Duration

/**
 * Home's jobs from the app's start (a returning user): its two lists, opening a PDF, the system
 * picker, the drawer (whose language item LanguageJobsTest covers), leaving, and search. On
 * Android 11 and later (SDK 35 here) Home shows the created list only; the device PDFs are
 * scanned when the drawer's scan switch is turned on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeJobsTest {
    // Robolectric keeps the app's statics (ads, the tap guard, the open count) between tests.
    @Before
    @After
    fun freshProcessState() {
        // Runs as both @Before and @After, so every test starts and ends with the ad statics
        // reset.
        AdSteps.reset()
        HomeSteps.phoneStorage()
    }

    /**
     * The created list loads asynchronously, so this waits until mAdapter holds exactly count
     * items before taking the rows of rvCreatedFiles; reading them earlier would see an empty or
     * partial list.
     */
    private fun createdRows(home: HomeActivity, count: Int): List<android.view.View> {
        HomeSteps.waitUntil { home.mAdapter.itemCount == count }
        return HomeSteps.rows(home.binding.rvCreatedFiles)
    }

    /**
     * Reads the title text view of a list row; the tests expect the file name with its extension
     * here, not the name saved in the record.
     */
    private fun title(row: android.view.View) = row.findViewById<TextView>(R.id.tvTitle).text.toString()

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * checks the next launch, and a second call does not see the same viewer start again.
     */
    private fun viewerStarted(): Intent {
        val started = shadowOf(AppRunner.app).nextStartedActivity
        assertNotNull("nothing started", started)
        assertEquals(MyPDFViewActivity::class.java.name, started.component?.className)
        return started
    }

    @Test
    fun homeListsDatabasePdfsNewestFirstWithThumbnails() {
        // Created PDFs live under 1MBConvertor in the app's external files folder; the !! assumes
        // Robolectric provides that folder.
        val dir = AppRunner.app.getExternalFilesDir(null)!!
        // The older record is saved first, so the expected order below cannot come from insertion
        // order alone; 1_600_000_000_000 is below 1_700_000_000_000.
        HomeSteps.saveCreated("Older", HomeSteps.pdf(File(dir, "1MBConvertor/Older.pdf")).path, 1_600_000_000_000)
        HomeSteps.saveCreated("Newer", HomeSteps.pdf(File(dir, "1MBConvertor/Newer.pdf")).path, 1_700_000_000_000)

        val home = HomeSteps.home()
        val rows = createdRows(home, 2)

        // Newest first: "Newer" (1_700_000_000_000) comes before "Older" (1_600_000_000_000).
        assertEquals(listOf("Newer.pdf", "Older.pdf"), rows.map { title(it) })
        val thumbnails = rows.map { it.findViewById<ImageView>(R.id.imageView) }
        // Thumbnails render after the rows are bound, so the bitmaps are polled for before they
        // are checked for a drawn page.
        HomeSteps.waitUntil { thumbnails.all { HomeSteps.shownBitmap(it) != null } }
        assertTrue(thumbnails.all { HomeSteps.showsPage(HomeSteps.shownBitmap(it)!!) })
    }

    @Test
    fun sameNamedPdfsInOtherFoldersKeepTheirOwnThumbnails() {
        val dir = AppRunner.app.getExternalFilesDir(null)!!
        // The first Scan.pdf goes in folder a and is written by HomeSteps.pdf; its thumbnail is
        // expected to show a page.
        HomeSteps.saveCreated("Drawn", HomeSteps.pdf(File(dir, "1MBConvertor/a/Scan.pdf")).path, 1_600_000_000_000)
        val home = HomeSteps.home()
        val drawn = createdRows(home, 1)[0].findViewById<ImageView>(R.id.imageView)
        // Waiting for the first thumbnail before the second file exists means any image kept under
        // the file name alone would already be present when the blank file shows up.
        HomeSteps.waitUntil { HomeSteps.shownBitmap(drawn) != null }

        val blank = File(dir, "1MBConvertor/b/Scan.pdf").apply { parentFile!!.mkdirs() }
        // PDFBox writes a single empty page with no content, so its thumbnail is expected to show
        // no page content.
        org.apache.pdfbox.pdmodel.PDDocument().use { it.addPage(org.apache.pdfbox.pdmodel.PDPage()); it.save(blank) }
        HomeSteps.saveCreated("Blank", blank.path, 1_700_000_000_000)

        val thumbnails = createdRows(home, 2).map { it.findViewById<ImageView>(R.id.imageView) }
        HomeSteps.waitUntil { thumbnails.all { HomeSteps.shownBitmap(it) != null } }
        // Rows come newest first, so the blank file (1_700_000_000_000) is row 0 and gives false,
        // and the drawn file gives true; a shared image for the two Scan.pdf names would make both
        // values equal.
        assertEquals(listOf(false, true), thumbnails.map { HomeSteps.showsPage(HomeSteps.shownBitmap(it)!!) })
    }

    @Test
    fun homeListsStoragePdfsNewestFirstWithThumbnails() {
        // Device PDFs sit in different folders, one nested two levels deep, with statement.pdf
        // newer at 1_650_000_000_000 than manual.pdf at 1_500_000_000_000.
        HomeSteps.devicePdf("Download/manual.pdf", 1_500_000_000_000)
        HomeSteps.devicePdf("Documents/Bank/statement.pdf", 1_650_000_000_000)
        val home = HomeSteps.home()

        // The device list stays empty until the storage scan runs.
        HomeSteps.scanStorage(home)

        val rows = HomeSteps.rows(home.binding.rvUserFiles)
        assertEquals(listOf("statement.pdf", "manual.pdf"), rows.map { title(it) })
        val thumbnails = rows.map { it.findViewById<ImageView>(R.id.imageView) }
        HomeSteps.waitUntil { thumbnails.all { HomeSteps.shownBitmap(it) != null } }
        assertTrue(thumbnails.all { HomeSteps.showsPage(HomeSteps.shownBitmap(it)!!) })
    }

    @Test
    fun theDeviceListsNativeAdStaysShownAndHomesBannerLoads() {
        HomeSteps.devicePdf("Download/manual.pdf", 1_500_000_000_000)
        val home = HomeSteps.home()
        // The ad checks come after the scan because the device list, and the row that holds the ad
        // slot, only exist once it has run.
        HomeSteps.scanStorage(home)
        // The last row's ad slot keeps the native ad it loaded.
        val slot = HomeSteps.rows(home.binding.rvUserFiles).single().findViewById<FrameLayout>(R.id.adLayout)
        // Lets the pending ad loads finish before the slot and the ad manager are checked.
        AppRunner.idle()
        assertTrue(AdManager.isAdAvailable(AdPlacement.NATIVE_HOME_1_V43))
        assertEquals(View.VISIBLE, slot.visibility)
        // The banner at the top loaded with the list.
        assertTrue(AdManager.isAdAvailable(AdPlacement.NATIVE_BANNER_HOME_V43))
    }

    @Test
    fun tapOnACreatedPdfOpensTheViewer() {
        val dir = AppRunner.app.getExternalFilesDir(null)!!
        val file = HomeSteps.pdf(File(dir, "1MBConvertor/Scan.pdf"))
        HomeSteps.saveCreated("Scan", file.path, 1_700_000_000_000)
        val home = HomeSteps.home()

        createdRows(home, 1)[0].performClick()

        val intent = viewerStarted()
        assertEquals(Uri.fromFile(file), intent.data)
        // Starts the captured intent, which checks that the viewer can actually be built from what
        // Home sent.
        assertTrue(AppRunner.start(intent).get() is MyPDFViewActivity)
    }

    @Test
    fun passwordProtectedPdfIsRefusedWithItsMessage() {
        val dir = AppRunner.app.getExternalFilesDir(null)!!
        // The second argument to HomeSteps.pdf password-protects the file, so opening it must be
        // refused.
        HomeSteps.saveCreated("Locked", HomeSteps.pdf(File(dir, "1MBConvertor/Locked.pdf"), "secret").path, 1_700_000_000_000)
        val home = HomeSteps.home()

        createdRows(home, 1)[0].performClick()

        assertEquals(home.getString(R.string.pass_protected), ShadowToast.getTextOfLatestToast())
        // A refused open queues no activity at all, not even the viewer.
        assertNull(shadowOf(AppRunner.app).nextStartedActivity)
    }

    @Test
    fun thePdfPickedInTheSystemPickerOpens() {
        val home = HomeSteps.home()
        // The files button launches the system document picker, limited to the PDF MIME type.
        home.binding.btnFiles.performClick()

        val picker = shadowOf(AppRunner.app).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        assertEquals("application/pdf", picker.type)
        val picked = Uri.parse("content://com.android.providers.downloads.documents/document/42")
        // Feeds the picker a RESULT_OK reply with a downloads-provider content Uri, as the system
        // would return it.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        AppRunner.idle()

        // The viewer receives the picked content Uri unchanged as its data.
        assertEquals(picked, viewerStarted().data)
    }

    @Test
    fun drawerRateItemsShowTheRatingDialogAndTheStorePage() {
        val home = HomeSteps.home()
        // btnOpenFile opens the drawer; its items are only tapped after that.
        home.binding.btnOpenFile.performClick()
        // importItem opens the rating dialog.
        home.binding.menu.importItem.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The stars fill to five by themselves; the button waits for that (or for the user's own rating).
        assertFalse(dialog.findViewById<TextView>(R.id.btn_rate).isEnabled)
        // Runs the queued work that fills the stars to 5 and enables the rate button.
        AppRunner.idle()
        assertEquals(5f, dialog.findViewById<android.widget.RatingBar>(R.id.rating_bar).rating)
        assertTrue(dialog.findViewById<TextView>(R.id.btn_rate).isEnabled)
        assertTrue(dialog.isShowing)
        assertEquals(home.getString(R.string.i_love_your_app), dialog.findViewById<TextView>(R.id.tv_rate_title).text.toString())
        dialog.findViewById<TextView>(R.id.btn_rate).performClick()
        // Rating stores is_rated_before in the default preferences, the same flag the back-press
        // tests read.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("is_rated_before", false))

        home.binding.menu.analyzeItem.performClick()
        val store = shadowOf(AppRunner.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${home.packageName}", store.dataString)
    }

    @Test
    fun drawerShareItemSharesTheAppLink() {
        val home = HomeSteps.home()
        home.binding.btnOpenFile.performClick()
        home.binding.menu.detachItem.performClick()

        val chooser = shadowOf(AppRunner.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so that extra is
        // unwrapped to check the shared text.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
    }

    @Test
    fun drawerSwitchTurnsTheStorageWalkOnAndOff() {
        HomeSteps.devicePdf("Download/manual.pdf", 1_500_000_000_000)
        val home = HomeSteps.home()
        // The switch's state is kept under the key from R.string.ads_are_off in the default
        // preferences.
        val prefs = PreferenceManager.getDefaultSharedPreferences(home)

        // Turning the scan on both checks the drawer switch and stores true under that key.
        HomeSteps.scanStorage(home)
        assertTrue(home.binding.menu.adsOffSwitch.isChecked)
        assertTrue(prefs.getBoolean(home.getString(R.string.ads_are_off), false))

        // Tapping permissionItem turns the switch back off; the check then waits for loadJob to
        // finish, because the preference and adsEnabled change only when that load completes.
        home.binding.menu.permissionItem.performClick()
        HomeSteps.waitUntil { home.loadJob?.isCompleted == true }
        assertEquals(false, prefs.getBoolean(home.getString(R.string.ads_are_off), true))
        assertEquals(false, home.adsEnabled)
    }

    @Test
    fun backTwiceLeaves() {
        // A user who has rated, with no exit ad to show.
        com.google.android.gms.ads.MobileAds.setLoadsFail(true)
        // commit() writes synchronously, so the flag is set before Home reads it.
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app).edit().putBoolean("is_rated_before", true).commit()
        val home = HomeSteps.home()

        // With the user rated and no exit ad, the first back only shows the exit toast and leaves
        // Home open.
        home.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertTrue(!home.isFinishing)
        // 500 ms falls inside the window for a second press, so the next back finishes Home.
        AppRunner.idle(Duration.ofMillis(500))
        home.onBackPressed()

        assertTrue(home.isFinishing)
    }

    @Test
    fun searchFindsDevicePdfsByPartOfTheirNameAndOpensOne() {
        // Two device PDFs, only one of whose names contains "return" in any letter case.
        HomeSteps.devicePdf("Download/Tax-Return-2023.pdf", 1_500_000_000_000)
        HomeSteps.devicePdf("Documents/holiday.pdf", 1_600_000_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)

        // The search button starts SearchActivity, which AppRunner.next() builds from the queued
        // intent.
        home.binding.btnSearch.performClick()
        val search = AppRunner.next()!!.get() as SearchActivity
        val searchView = search.findViewById<SearchView>(R.id.searchView)
        val list = search.findViewById<RecyclerView>(R.id.rvSearchResults)

        // "return" matches "Tax-Return-2023.pdf" although the name has a capital R, so the match
        // ignores letter case and can start inside the name.
        searchView.setQuery("return", false)
        val found = HomeSteps.rows(list)
        assertEquals(listOf("Tax-Return-2023.pdf"), found.map { it.findViewById<TextView>(R.id.nameText).text.toString() })
        // An empty query shows every scanned file again, here both.
        searchView.setQuery("", false)
        assertEquals(2, HomeSteps.rows(list).size)

        searchView.setQuery("return", false)
        HomeSteps.rows(list)[0].performClick()
        // A search result opens the viewer with the file's Uri under the external storage root,
        // where devicePdf placed it.
        assertEquals(Uri.fromFile(File(android.os.Environment.getExternalStorageDirectory(), "Download/Tax-Return-2023.pdf")), viewerStarted().data)
    }
}
