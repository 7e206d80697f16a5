/*
 * Declares the search screen's ViewModel, built on BaseViewModel with the PDFConvertorApp instance
 * and holding a list of PdfDeviceItem that starts empty.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search

import app.model.PdfDeviceItem

import androidx.annotation.Keep

import java.util.ArrayList

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.base.BaseViewModel

@Keep
class SearchVM(app: PDFConvertorApp) : BaseViewModel(app) {

    val pdfDeviceList = ArrayList<PdfDeviceItem>()
}
