/*
 * Keeps the PDF being built in `pdfData` and hands each user action to a task object on
 * `viewModelScope`. Each task receives this view model, and every action runs on `Dispatchers.IO`
 * except document loading, which runs on Main. The `targetPdfPath` getter turns the current
 * record's name into an output file under the app's PDF folder.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.base.BaseViewModel
import app.common.CallbackHolder
import app.convertor.tasks.*
import java.io.File

@Keep
class ConvertorVM(val app: PDFConvertorApp) : BaseViewModel(app) {

    /**
     * Resolved from `app.lazyComponent` on first access only.
     */
    val db by lazy {
        app.lazyComponent.value
    }

    /**
     * `targetPdfPath` reads the name from this. While it holds no value, or the value's name is
     * null, no output path can be built.
     */
    var pdfData = MutableLiveData<PDFData>()

    /**
     * The vararg strings are spread into a new array before being passed to the task.
     */
    fun updateUris(vararg uri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SetImageUris(this@ConvertorVM, arrayOf(*uri), null).invokeSuspend(Unit)
        }
    }

    fun addUri(vararg uri: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SavePdfDataTask(this@ConvertorVM, arrayOf(*uri)).run()
        }
    }

    /**
     * Entries may be null pairs, and they are forwarded unchanged.
     */
    fun deleteUri(vararg uri: Pair<*, *>?) {
        viewModelScope.launch(Dispatchers.IO) {
            DeleteImages(this@ConvertorVM, arrayOf(*uri), null).invokeSuspend(Unit)
        }
    }

    fun addPath(path: String) {
        viewModelScope.launch(Dispatchers.IO) {
            InsertPdfRecord(this@ConvertorVM, path, null).invokeSuspend(Unit)
        }
    }

    fun addPath1(path: String) {
        CallbackHolder.printLog("addPath1 viewmodel")
        viewModelScope.launch(Dispatchers.IO) { SavePdfPathWithLog(this@ConvertorVM, path, null).invokeSuspend(Unit) }
    }

    fun updateName(name: String, onSuccess: ((Any?) -> Unit)) {
        viewModelScope.launch(Dispatchers.IO) {
            RenamePdf(this@ConvertorVM, name, onSuccess, null).invokeSuspend(Unit)
        }
    }

    /**
     * The callbacks reach `ConvertImagesToPdf` in the order onStatus, onSuccess, onResult, which
     * is not the order declared here.
     */
    fun createPDF(
        onSuccess: ((Int) -> Unit)? = null, onStatus: (() -> Unit)? = null, onResult: ((Int, Error?) -> Unit)? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            ConvertImagesToPdf(this@ConvertorVM, onStatus, onSuccess, onResult).run()
        }
    }

    /**
     * Every read creates the "1MBConvertor" folder if it is missing, even when the method then
     * returns null for lack of a name. ".pdf" is appended only when the name lacks it, and the
     * check is case-sensitive. So "report" becomes ".../1MBConvertor/report.pdf" and "scan.PDF"
     * becomes "scan.PDF.pdf".
     */
    val targetPdfPath: File? get() {
        val dir = CallbackHolder.pdfDir(app)?.let { File(it.plus("/1MBConvertor")) }
        if (dir != null) {
            if (!dir.exists())
                dir.mkdirs()
        }

        val name = pdfData.value?.name ?: return null

        val path = if (name.endsWith(".pdf")) {
            File(dir?.absolutePath + "/" + pdfData.value?.name)
        } else {
            File("${dir?.absolutePath}/${pdfData.value?.name}.pdf")
        }

        return path
    }

    fun getDocByID(id: Int, callback: ((Boolean, Any?) -> Unit)? = null) {
        logging.ConvertorTrace.step()
        // `runCatching` wraps only the `launch` call. Exceptions thrown inside `LoadPdfDataTask`
        // surface in the coroutine and never reach `onFailure`.
        runCatching {
            viewModelScope.launch(Dispatchers.Main) {
                LoadPdfDataTask(this@ConvertorVM, callback, id).run()
            }
        }.onFailure {
            logging.ConvertorTrace.taskFailed()
        }
    }

}
