package app.home

import app.common.CallbackHolder
import app.io.fileKey
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Stores [pdfData] in the view model and clears the new mark of the matching device file entries.
 */
class UpdatePdfDataCoroutine(
    val outer: HomeActivity,
    val pdfData: PDFData
) {
    fun run() {
        // update existing pdf data
        outer.viewModel.updatePdfData(pdfData)

        try {
            // iterate over a copy; matching entries of the live list get isNew 0
            val existingList = ArrayList(outer.viewModel.pdfDeviceList)
            existingList.forEachIndexed { idx, deviceData ->
                if (File(deviceData.file.path).parentFile == File(pdfData.path).parentFile) {
                    // Both the parent directory and the fileKey must match before an entry is
                    // reset.
                    val keyA = fileKey(File(deviceData.file.path))
                    val keyB = fileKey(File(pdfData.path))
                    if (keyA == keyB) {
                        // The index from the copy is written into the live list, so this relies on
                        // both having the same order.
                        outer.viewModel.pdfDeviceList[idx].isNew = 0
                    }
                }
            }
        } catch (ex: Exception) {
            // A failure is only printed, and the callback below still runs.
            ex.printStackTrace()
        }

        CallbackHolder.callback?.invoke()
    }
}
