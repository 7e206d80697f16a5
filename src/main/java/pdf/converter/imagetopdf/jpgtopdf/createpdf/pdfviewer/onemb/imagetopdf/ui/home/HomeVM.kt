/*
 * Serves the home screen's stored PDF records: a live list of every pdf_data row, a lookup by name
 * and a write of one record. Each path resolves the same lazily created handle and casts it to
 * PdfDataDaoImpl to reach its database, so a handle of any other class makes the cast throw.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home

import app.ads.DispatchLambda
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import com.bumptech.glide.e_2
import app.data.pdfdata.DatabaseHandle
import dao.InsertAllTask
import app.data.pdfdata.PdfDataDaoImpl
import app.model.PdfDeviceItem
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.base.BaseViewModel
import query.SearchByNameQuery

@Keep
class HomeVM(app: PDFConvertorApp) : BaseViewModel(app) {
    /**
     * The lazy delegate is created in declaration order before the init block that reads it;
     * moving the init block above this line would leave the delegate unset when init runs.
     */
    private val db: DatabaseHandle by lazy {
        app.lazyComponent.value
    }
    val allData: LiveData<List<PDFData>>

    /**
     * The table list tells the live data which table changes to react to.
     */
    init {
        // Live query over the pdf_data table, refreshed when the table changes
        val dao = getDb() as PdfDataDaoImpl
        val tracker = dao.database.invalidationTracker
        val tableNames = arrayOf("pdf_data")
        val computeFunction = DispatchLambda(dao, 14)
        @Suppress("UNCHECKED_CAST")
        allData = tracker.createLiveData(tableNames, false, computeFunction) as LiveData<List<PDFData>>
    }

    val pdfDeviceList = ArrayList<PdfDeviceItem>()

    /**
     * The result is cast to a nullable PDFData, so a null result comes back as null.
     */
    fun searchByName(name: String): PDFData? {
        val dao = getDb() as PdfDataDaoImpl
        return e_2.u(dao.database, true, false, SearchByNameQuery(dao, name)) as PDFData?
    }

    fun updatePdfData(pdf: PDFData): Int {
        val db = getDb()
        // The single record is wrapped in a one-element array for the batch task, and the returned
        // value is cast to Int.
        val datas = arrayOf(pdf)
        val dao = db as PdfDataDaoImpl
        return e_2.u(dao.database, false, true, InsertAllTask(dao, datas, 1)) as Int
    }

    @JvmName("dbHandle")
    private fun getDb() = db
}
