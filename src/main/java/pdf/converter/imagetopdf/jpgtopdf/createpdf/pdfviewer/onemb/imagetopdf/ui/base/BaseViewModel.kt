/*
 * Gives view models a common base built on the app's application object, which AndroidViewModel
 * exposes through getApplication.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.base

import androidx.annotation.Keep
import androidx.lifecycle.AndroidViewModel
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp

@Keep
abstract class BaseViewModel(app: PDFConvertorApp) : AndroidViewModel(app)
