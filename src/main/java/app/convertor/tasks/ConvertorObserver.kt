package app.convertor.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class ConvertorObserver(private val activity: PDFConvertorActivity, private val action: Int) : (Any?, Any?) -> Unit {
    override fun invoke(param1: Any?, param2: Any?) {
        when (action) {
            0 -> {
                val shouldShow = param1 as Boolean
                val data = param2 as LiveData<PDFData>
                // Registered whether or not shouldShow is true, and bound to the activity's
                // lifecycle.
                data.observe(activity, Observer(activity::onChangedData))
                // The images are added once the new record has reached the view model (after the
                // observer above), however long the database takes to deliver it.
                if (shouldShow) data.observe(activity, object : Observer<PDFData?> {
                    override fun onChanged(value: PDFData?) { if (value != null) { data.removeObserver(this); ActivityRunnable(activity, 2).run() } }
                })
            }

            else -> {
                val pages = param1 as Int
                val previous = param2 as Int
                // Hands pages and previous to the UI thread, since this may be called off it.
                activity.runOnUiThread { PageCountToast(activity, pages, previous).run() }
            }
        }
    }
}
