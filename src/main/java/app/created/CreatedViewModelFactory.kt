/*
 * Builds CreatedVM through reflection, passing the application and document id to its
 * (PDFConvertorApp, int) constructor, whatever model class is requested.
 */
package app.created

import androidx.lifecycle.ViewModel
import app.ui.ViewModelFactory
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.CreatedVM
import java.lang.reflect.Constructor

class CreatedViewModelFactory(
    private val app: PDFConvertorApp,
    private val docId: Int
) : ViewModelFactory(CreatedVM::class.java, app) {

    private val viewModelClass: Class<CreatedVM> = CreatedVM::class.java

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // javaPrimitiveType matches a primitive int parameter; a constructor that takes Integer
        // would not match, and getConstructor would throw NoSuchMethodException.
        val constructor: Constructor<*> = viewModelClass.getConstructor(
            PDFConvertorApp::class.java,
            Int::class.javaPrimitiveType
        )
        return constructor.newInstance(app, docId) as T
    }
}
