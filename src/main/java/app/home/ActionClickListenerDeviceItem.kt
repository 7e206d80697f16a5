package app.home

import android.view.View
import app.databinding.ItemBinding
import app.model.PdfDeviceItem
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.PDFDeviceFilesHolder

// Kept out of the build: mode 0 of ActionClickListener, a device file row's tap in another
// version of the list (its holder and item binding are not this app's). Nothing constructs
// ActionClickListener with mode 0.
fun actionClickDeviceItem(arg: Int, source: Any?, handler: Any?, target: Any?, v: View) {
    when (0) {
            0 -> {
                // Mode 0 expects the item in source, the holder in handler and the binding in
                // target.
                val data = source as PdfDeviceItem
                val adapter = handler as PDFDeviceFilesHolder
                val binding = target as ItemBinding
                PDFDeviceFilesHolder.onItemClick(data, arg, adapter, binding, v)
            }

        else -> {}
    }
}
