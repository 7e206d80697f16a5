package listeners

import android.view.View
import android.widget.SearchView
import app.model.PdfDeviceItem
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search.SearchActivity

/**
 * Filters the search screen's files by the typed text, matched anywhere in the file name and
 * ignoring case; an empty text shows them all. The matches are kept in results.
 */
class SearchQueryListener(
    private val results: ArrayList<PdfDeviceItem>,
    private val activity: SearchActivity,
) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        filter(query)
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        filter(newText)
        return true
    }

    private fun filter(text: String?) {
        val query = text?.trim().orEmpty()
        results.clear()
        results.addAll(activity.allFiles.filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) })
        activity.adapter.setData(results)
        activity.binding.emptyText.visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
    }
}
