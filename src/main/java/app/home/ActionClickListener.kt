package app.home

import android.app.AlertDialog
import android.view.View
import app.common.validatePageNumberInput
import app.databinding.ItemBinding
import app.model.PdfDeviceItem
import app.ui.ActivityContext
import app.viewer.actions.ViewerCallback
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.PDFDeviceFilesHolder

/**
 * Click listener for a device file item (mode 0) or a dialog action (other modes).
 */
class ActionClickListener(
    val arg: Int,
    val mode: Int,
    val source: Any?,
    val handler: Any?,
    val target: Any?,
) : View.OnClickListener {

    /**
     * mode fixes which types source, handler and target must hold, and a mismatch throws
     * ClassCastException.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Mode 0 expects the item in source, the holder in handler and the binding in
                // target.
                val data = source as PdfDeviceItem
                val adapter = handler as PDFDeviceFilesHolder
                val binding = target as ItemBinding
                PDFDeviceFilesHolder.onItemClick(data, arg, adapter, binding, v)
            }

            else -> {
                // Other modes expect target as AlertDialog, source as ActivityContext and handler
                // as ViewerCallback, and pass arg to validation.
                val dialog = target as AlertDialog
                val activity = source as ActivityContext
                val callback = handler as ViewerCallback
                validatePageNumberInput(activity, arg, callback, dialog)
            }
        }
    }
}
