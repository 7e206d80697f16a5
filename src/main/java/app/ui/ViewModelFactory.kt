/*
 * Builds view models of one fixed class, whatever class the provider asks for, by passing the app
 * object to that class's constructor. The extras variant ignores its extras and delegates.
 */
package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp

open class ViewModelFactory constructor(private val viewModelClass: Class<*>, private val application: PDFConvertorApp) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The class needs a public constructor with a single PDFConvertorApp parameter, or
            // getConstructor throws NoSuchMethodException.
            return viewModelClass.getConstructor(PDFConvertorApp::class.java).newInstance(application) as T
    }
    final override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return create(modelClass)
    }
}
