package home

import androidx.lifecycle.LiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeVM
import testutil.AppRunner
import testutil.HomeSteps
import testutil.HomeSteps.offMain

/** The pdf_data queries Home and the convertor rest on (Room, the app's database file). */
@RunWith(RobolectricTestRunner::class)
class PdfDatabaseRulesTest {
    private val vm by lazy { HomeVM(AppRunner.app as PDFConvertorApp) }

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        HomeSteps.waitUntil { value != null }
        return value!!
    }

    @Test
    fun allRowsComeNewestFirstAndSearchMatchesTheWholeName() {
        HomeSteps.saveCreated("Middle", null, 2_000)
        HomeSteps.saveCreated("Oldest", null, 1_000)
        HomeSteps.saveCreated("Newest", null, 3_000)

        assertEquals(listOf("Newest", "Middle", "Oldest"), vm.allData.await().map { it.name })
        assertEquals(2_000L, offMain { vm.searchByName("Middle") }!!.dateCreated)
        assertNull(offMain { vm.searchByName("Midd") })
        assertNull(offMain { vm.searchByName("Missing") })
    }

    @Test
    fun savingARowAgainReplacesItAndKeepsItsImages() {
        val images = arrayListOf("/data/a,1.png", "/data/\"b\".png")
        val id = offMain { HomeSteps.dao().insertAll(PDFData("Draft", images, 1_000, null, 0, 1))[0].toInt() }

        offMain { HomeSteps.dao().insertAll(PDFData("Final", images, 1_000, "/out/Final.pdf", id, 1)) }

        val rows = vm.allData.await()
        assertEquals(1, rows.size)
        assertEquals(PDFData("Final", images, 1_000, "/out/Final.pdf", id, 1), rows[0])
    }

    @Test
    fun updatesChangeOnlyTheirRowAndKeepNameAndPathInStep() {
        val id = HomeSteps.saveCreated("Scan", "/out/Scan.pdf", 1_000, isNew = 1)
        val other = HomeSteps.saveCreated("Other", "/out/Other.pdf", 2_000, isNew = 1)

        assertEquals(1, offMain { HomeSteps.dao().updateNameAndPath(id, "Trip", "/out/Trip.pdf") })
        val seen = offMain { vm.searchByName("Trip") }!!.apply { isNew = 0 }
        assertEquals(1, offMain { vm.updatePdfData(seen) })
        assertEquals(0, offMain { vm.updatePdfData(PDFData("Ghost", arrayListOf(), 0, null, 999, 0)) })

        val row = HomeSteps.dao().findById(id).await()
        assertEquals(listOf("Trip", "/out/Trip.pdf", 0), listOf(row.name, row.path, row.isNew))
        val untouched = HomeSteps.dao().findById(other).await()
        assertEquals(listOf("Other", "/out/Other.pdf", 1), listOf(untouched.name, untouched.path, untouched.isNew))
    }
}
