package app.home

import app.common.showError
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

// Tells the user that the picked images could not be imported.
class CompressionDialogs(private val activity: HomeActivity) {
    fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.showError(activity.getString(R.string.error), activity.getString(R.string.home_import_failed), activity.getString(R.string.ok))
    }
}
