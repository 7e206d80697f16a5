/*
 * Follows images from Home through the convertor to a written PDF. It covers picking, adding,
 * selecting, deleting and sorting pages, converting under a chosen name, and the created screen
 * with its share, viewer and rename actions. ConvertSteps does the driving and reads back the
 * stored record for a document id. Records and files are written in the background, so checks on
 * them go through waitUntil. tearDown resets ads, billing and the static Utils.convertAdCount, so
 * no test inherits another's counts.
 */
package convert

import android.content.Intent
import android.view.View
import app.ads.AdHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort.SortingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import testutil.AdSteps
import testutil.AppRunner
import testutil.BillingSteps
import utils.Utils
import testutil.ConvertSteps
import java.io.File

/** Images from Home into the convertor, sorting, writing the PDF, the created screen, rename. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConvertJobsTest {
    @After
    fun tearDown() {
        AdSteps.reset()
        BillingSteps.reset()
        // A static counter, so it is zeroed here instead of being left for the next test.
        Utils.convertAdCount = 0
    }

    private fun record(id: Int) = ConvertSteps.record(id)

    @Test
    fun imagesPickedOnHomeOpenInTheConvertor() {
        val convertor = ConvertSteps.openConvertor(40 to 60, 50 to 30)
        val images = ConvertSteps.grid(convertor)
        // Past the two images, the adapter holds only the add_image tile.
        assertEquals(listOf("add_image"), convertor.adapter.items.drop(2))
        assertTrue(images.all { File(it).length() > 0 })
        // The new record holds them, under the default name the title shows.
        val data = convertor.viewModel.pdfData.value!!
        // The record is written in the background. The wait ends once it lists the same files in
        // grid order.
        ConvertSteps.waitUntil { record(data.id)?.imageUris == images }
        // The default name starts with ImageToPDF and a space.
        assertTrue(data.name.startsWith("ImageToPDF "))
        assertEquals(data.name, convertor.binding.tvTitle.text.toString())
    }

    @Test
    fun addSelectDeleteAndSortImages() {
        val convertor = ConvertSteps.openConvertor(40 to 60, 50 to 30)
        // More images from the convertor's own add button.
        convertor.binding.ivAdd.performClick()
        ConvertSteps.answerPicker(convertor, ConvertSteps.galleryImages(30 to 30, 20 to 40, prefix = "more"))
        // Two more gallery images join the two picked on Home, four in all.
        ConvertSteps.waitUntil { ConvertSteps.grid(convertor).size == 4 }
        val (a, b, c, d) = ConvertSteps.grid(convertor)
        // A long press selects; select-all and delete-selected show; tapping another adds it.
        ConvertSteps.longPress(convertor.binding.recyclerView, 1)
        assertEquals(View.VISIBLE, convertor.binding.ivDeleteSelected.visibility)
        ConvertSteps.longPress(convertor.binding.recyclerView, 2)
        // Deleting removes the middle two images from the grid and from storage, then hides the
        // delete button again.
        convertor.binding.ivDeleteSelected.performClick()
        ConvertSteps.waitUntil { ConvertSteps.grid(convertor) == listOf(a, d) }
        assertFalse(File(b).exists() || File(c).exists())
        assertEquals(View.GONE, convertor.binding.ivDeleteSelected.visibility)
        // Sorting: the screen shows the images; the first is dragged past the second; back keeps the order.
        convertor.binding.ivSort.performClick()
        // Sorting is started for a result. The test starts that intent itself and feeds the result
        // back to the convertor by hand.
        val asked = shadowOf(convertor).nextStartedActivityForResult
        val sorting = AppRunner.start(asked.intent).get() as SortingActivity
        val rv = sorting.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewItems)
        assertEquals(2, rv.adapter!!.itemCount)
        // Dragging position 0 onto 1 swaps the two images. Leaving with back still returns the new
        // order.
        ConvertSteps.drag(rv, 0, 1)
        sorting.onBackPressed()
        shadowOf(convertor).receiveResult(asked.intent, shadowOf(sorting).resultCode, shadowOf(sorting).resultIntent)
        ConvertSteps.waitUntil { ConvertSteps.grid(convertor) == listOf(d, a) }
        val id = convertor.viewModel.pdfData.value!!.id
        // The stored record follows the new order too.
        ConvertSteps.waitUntil { record(id)?.imageUris == listOf(d, a) }
    }

    @Test
    fun convertWritesOnePagePerImageInOrderAndOpensTheCreatedScreen() {
        val convertor = ConvertSteps.openConvertor(40 to 60, 50 to 30)
        N1.c_2.setPurchased("annual_main_sub")
        // The user must count as premium before converting, as this assertion checks.
        assertTrue(AdHelper.isPremiumUser(convertor))
        val created = ConvertSteps.convert(convertor, "Trip")
        val pdf = File(ConvertSteps.pdfFolder(), "Trip.pdf")
        // One page per image, in grid order, each page keeping its image's pixel size.
        assertEquals(listOf(40 to 60, 50 to 30), ConvertSteps.pageImageSizes(pdf))
        // The created screen receives the record's id in the doc_id extra.
        val id = created.intent.getIntExtra("doc_id", 0)
        ConvertSteps.waitUntil { record(id)?.path == pdf.path }
        assertEquals("Trip", record(id)!!.name)
        // Converting also finishes the convertor.
        assertTrue(convertor.isFinishing)
    }

    @Test
    fun createdScreenShowsNameFolderAndCountSharesAndOpensInTheViewer() {
        val convertor = ConvertSteps.openConvertor(40 to 60, 50 to 30, 30 to 30)
        N1.c_2.setPurchased("annual_main_sub")
        val created = ConvertSteps.convert(convertor, "Trip")
        // The created screen fills its labels asynchronously. Waiting for the name avoids reading
        // blanks.
        ConvertSteps.waitUntil { created.binding.tvName.text.isNotEmpty() }
        val pdf = File(ConvertSteps.pdfFolder(), "Trip.pdf")
        assertEquals("Trip.pdf", created.binding.tvName.text.toString())
        // tvPath shows the folder through the path string, and tvCount shows the page count, 3.
        assertEquals(created.getString(R.string.path, pdf.parent), created.binding.tvPath.text.toString())
        assertEquals("3", created.binding.tvCount.text.toString())
        // The first created screen asks for a rating; "later" closes the prompt.
        val rating = ConvertSteps.dialog()
        rating.findViewById<View>(R.id.btn_later).performClick()
        assertFalse(rating.isShowing)
        // Share: a chooser around a SEND of the file through the app's FileProvider.
        created.binding.tvShare.performClick()
        AppRunner.idle()
        val chooser = shadowOf(created).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java)!!
        // The stream's authority is the app's FileProvider, and reading through it returns every
        // byte of the PDF.
        assertEquals("pdf.converter.imagetopdf.jpgtopdf.createpdf", stream.authority)
        assertEquals(pdf.length(), created.contentResolver.openInputStream(stream)!!.use { it.readBytes().size.toLong() })
        // The thumbnail opens the PDF in the app's viewer.
        created.binding.ivThumbnail.performClick()
        val viewer = ConvertSteps.nextScreen().get() as MyPDFViewActivity
        assertEquals(pdf.path, viewer.intent.data!!.path)
    }

    @Test
    fun renameOnTheCreatedScreenKeepsFileAndRecordInStep() {
        val convertor = ConvertSteps.openConvertor(40 to 60)
        N1.c_2.setPurchased("annual_main_sub")
        val created = ConvertSteps.convert(convertor, "Trip")
        ConvertSteps.waitUntil { created.binding.tvName.text.isNotEmpty() }
        created.binding.ivRename.performClick()
        AppRunner.idle()
        // The name is accepted, so the rename dialog closes.
        val dialog = ConvertSteps.enterName("Holiday")
        assertFalse(dialog.isShowing)
        val renamed = File(ConvertSteps.pdfFolder(), "Holiday.pdf")
        // The file is moved, not copied: Holiday.pdf exists and Trip.pdf is gone.
        assertTrue(renamed.exists())
        assertFalse(File(ConvertSteps.pdfFolder(), "Trip.pdf").exists())
        val id = created.intent.getIntExtra("doc_id", 0)
        ConvertSteps.waitUntil { record(id)?.path == renamed.path }
        // The record's name carries the .pdf extension, unlike the name typed.
        assertEquals("Holiday.pdf", record(id)!!.name)
        ConvertSteps.waitUntil { created.binding.tvName.text.toString() == "Holiday.pdf" }
    }
}
