/*
 * View model for a created PDF. It loads the record with the given id from the DAO and writes a
 * rename back on the IO dispatcher.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created

import androidx.annotation.Keep
import androidx.lifecycle.viewModelScope
import app.data.pdfdata.PdfDataDaoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.base.BaseViewModel

@Keep
class CreatedVM(val app: PDFConvertorApp, id: Int) : BaseViewModel(app) {

    val db by lazy { app.lazyComponent.value }

    /**
     * `findById` runs on the first read of `pdfData`, using the constructor's id.
     */
    val pdfData by lazy {
        (db as PdfDataDaoImpl).findById(id)
    }

    fun updateNameNPath(name: String, path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            updateNameAndPath(name, path)
        }
    }

    /** Stores the renamed file's name and path in the shown record. */
    private fun updateNameAndPath(name: String, path: String) {
        // If the record has not loaded yet, the rename is dropped.
        val data = pdfData.value ?: return
        data.name = name
        data.path = path
        // The record is marked with `isNew` = 1 before `insertAll` stores it again with the new
        // name and path.
        data.isNew = 1
        (db as PdfDataDaoImpl).insertAll(data)
    }
}
