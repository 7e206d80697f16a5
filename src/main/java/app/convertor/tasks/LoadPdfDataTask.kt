/*
 * Loads or creates the PDF data on the view model's IO scope, waits for it, then reports it to the
 * optional callback.
 */
package app.convertor.tasks

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import logging.LogHelperHolder

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM

class LoadPdfDataTask(
    private val vm: ConvertorVM,
    private val callback: Function2<Boolean, Any?, Unit>?,
    private val flag: Int
) {
    suspend fun run() {
        LogHelperHolder.logger.logDebug()

        // Suspends the caller until CreateOrLoadPdfData finishes on the IO dispatcher.
        val data = vm.viewModelScope.async(Dispatchers.IO) { CreateOrLoadPdfData(flag, vm, null).invokeSuspend(Unit) }.await()
        // The first argument is true only when flag is 0.
        callback?.invoke(flag == 0, data)
    }
}
