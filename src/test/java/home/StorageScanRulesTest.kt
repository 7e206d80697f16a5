package home

import android.os.Environment
import app.model.PdfDeviceItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import testutil.AdSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.HomeSteps
import java.io.File

/** Home's storage walk (the drawer's scan switch on): what it lists, in which order, and rescans. */
@RunWith(RobolectricTestRunner::class)
class StorageScanRulesTest {
    // Robolectric keeps the app's statics (ads, the tap guard, the open count) between tests.
    @Before
    @After
    fun freshProcessState() {
        AdSteps.reset()
        HomeSteps.phoneStorage()
    }

    private val root get() = Environment.getExternalStorageDirectory()

    @Test
    fun theWalkListsPdfFilesAtAnyDepthNewestFirstAndThumbnailsOnlyReadableOnes() {
        HomeSteps.devicePdf("Top.pdf", 3_000_000)
        HomeSteps.devicePdf("a/b/c/Deep.PDF", 2_000_000)
        File(root, "Download/tiny.pdf").apply { parentFile!!.mkdirs(); writeText("%PDF-1.4") }.setLastModified(1_000_000)
        File(root, "Download/notes.txt").writeText("not a pdf")
        File(root, "Download/pdf").writeText("no extension")
        File(root, "Download/archive.pdf.zip").writeText("zip")
        val home = HomeSteps.home()

        HomeSteps.scanStorage(home)

        @Suppress("UNCHECKED_CAST") val items = home.mPdfAdapter.items as List<PdfDeviceItem>
        assertEquals(listOf("Top.pdf", "Deep.PDF", "tiny.pdf"), items.map { it.name })
        assertEquals(listOf(true, true, false), items.map { File(it.thumbnailPath!!).exists() })
    }

    @Test
    fun aRescanListsEachFileOnce() {
        HomeSteps.devicePdf("Download/manual.pdf", 1_000_000)
        val home = HomeSteps.home()
        HomeSteps.scanStorage(home)

        // Off: the MediaStore query, which finds nothing here, and the list shows nothing; on again: a second walk.
        home.binding.menu.permissionItem.performClick()
        HomeSteps.waitUntil { home.loadJob?.isCompleted == true }
        assertFalse(home.adsEnabled)
        assertEquals(0, home.mPdfAdapter.itemCount)
        home.binding.menu.permissionItem.performClick()
        HomeSteps.waitUntil { home.loadJob?.isCompleted == true }

        assertTrue(home.adsEnabled)
        assertEquals(listOf("manual.pdf"), home.viewModel.pdfDeviceList.map { it.name })
        assertEquals(1, home.mPdfAdapter.itemCount)
    }
}
