package callbacks

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM

/**
 * Reports a PdfConverterTask run: onDone when writing starts, onResult with each written page's
 * index, and onStatus with the page count and no error once the file is complete (its path is
 * then stored through the view model), or with 0 and the error when writing failed.
 */
class ConversionCallback(
    private val onDone: (() -> Unit)?,
    private val vm: ConvertorVM,
    private val onResult: ((Int) -> Unit)?,
    private val onStatus: ((Int, Error?) -> Unit)?
) {
    fun onStarted() {
        onDone?.invoke()
    }

    fun onPageWritten(page: Int) {
        onResult?.invoke(page)
    }

    fun onFinished(path: String, pages: Int, failure: Throwable?) {
        if (failure == null) {
            vm.addPath(path)
            onStatus?.invoke(pages, null)
        } else {
            onStatus?.invoke(0, Error(failure.message, failure))
        }
    }
}
