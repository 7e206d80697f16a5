/*
 * Starts converting the view model's current images into one PDF. It reads the PDFData from the
 * view model and builds ConverterOptions from its image URIs. Then it starts a PdfConverterTask
 * that writes to the view model's target path. The three callbacks reach the task through a
 * ConversionCallback.
 */
package app.convertor.tasks

import callbacks.ConversionCallback
import converter.PdfConverterTask
import logging.LogHelperHolder
import options.ConverterOptions

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM

class ConvertImagesToPdf(
    private val vm: ConvertorVM,
    private val onDone: (() -> Unit)?,
    private val onResult: ((Int) -> Unit)?,
    private val onStatus: ((Int, Error?) -> Unit)?
) {
    fun run() {
        try {
            val data = vm.pdfData.value as PDFData?
            val uris = data?.imageUris
            // With no data or no URIs, nothing starts and no callback fires.
            if (data != null && uris != null) {
                // A null target path throws here; the catch below logs it and calls onDone.
                val dest = vm.targetPdfPath!!

                val path = dest.path
                dest.getName()

                val options = ConverterOptions(
                    14,
                    false
                ).apply {
                    // Quality is passed as the string "60".
                    quality = Integer.toString(60)
                    imageUris = uris
                }

                PdfConverterTask(options, path, ConversionCallback(onDone, vm, onResult, onStatus)).execute()
            }

        } catch (e: Throwable) {
            LogHelperHolder.logger.logError()
            onDone?.invoke()
        }
    }
}
