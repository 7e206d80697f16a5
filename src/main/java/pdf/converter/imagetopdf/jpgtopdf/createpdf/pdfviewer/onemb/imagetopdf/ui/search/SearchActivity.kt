/*
 * Shows a name-sorted list of PDF items with a search box above it. onCreate builds the binding,
 * puts SearchFilesHolder rows into the RecyclerView and attaches a SearchQueryListener to the
 * search view. loadItems takes the list from CallbackHolder.loadCallback and feeds both allFiles
 * and the adapter. onCreate sets a FileOperationHolder listener that asks for reloads, and
 * onDestroy clears it. If the activity is not resumed when a request comes in, pendingRefresh
 * keeps the request until onResume.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search

import layouts.ActivitySearchBinding
import events.FileOperationHolder
import app.ui.BaseLocaleActivity
import app.ui.BaseHolderAdapter
import app.common.CallbackHolder
import app.model.PdfDeviceItem

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import listeners.SearchQueryListener

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

class SearchActivity : BaseLocaleActivity() {
    lateinit var binding: ActivitySearchBinding
    /**
     * Created with the activity, before onCreate, so it already exists when the list view is bound
     * and loadItems fills it; each row uses the search_item layout.
     */
    val adapter = BaseHolderAdapter(R.layout.search_item, SearchFilesHolder::class.java, null)
    private val searchVM: SearchVM by viewModels()
    /**
     * Holds a name-sorted copy of the last loaded list, replaced as a whole on each load; it stays
     * empty while loadCallback is unset or returns null.
     */
    val allFiles = mutableListOf<PdfDeviceItem>()

    /**
     * Set by each file-change notice and cleared whenever the reload for it runs, either at once
     * or in onResume.
     */
    private var pendingRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolve the layout's views, failing with the id of the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_search, null, false)
        // missingId is moved to each id before its lookup, so when a lookup yields null the
        // exception at the end names that view.
        var missingId = R.id.ivSearchBack
        val backButton = com.bumptech.glide.c_2.l(R.id.ivSearchBack, view) as ImageView?
        if (backButton != null) {
            missingId = R.id.clSearchBar
            if ((com.bumptech.glide.c_2.l(R.id.clSearchBar, view) as ConstraintLayout?) != null) {
                missingId = R.id.rvSearchResults
                val resultList = com.bumptech.glide.c_2.l(R.id.rvSearchResults, view) as RecyclerView?
                if (resultList != null) {
                    missingId = R.id.searchView
                    val searchView = com.bumptech.glide.c_2.l(R.id.searchView, view) as SearchView?
                    if (searchView != null) {
                        missingId = R.id.tvSearchEmpty
                        val emptyText = com.bumptech.glide.c_2.l(R.id.tvSearchEmpty, view) as TextView?
                        if (emptyText != null) {
                            // Unchecked cast: if the inflated root is not a ConstraintLayout, this
                            // throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = ActivitySearchBinding(root, backButton, resultList, searchView, emptyText)
                            setContentView(root)

                            binding.resultList.layoutManager = LinearLayoutManager(this)
                            binding.resultList.adapter = adapter
                            binding.searchView.requestFocus()

                            val results = arrayListOf<PdfDeviceItem>()
                            // The listener gets this activity and its own new, empty list.
                            val searchTextListener = SearchQueryListener(results, this)
                            binding.searchView.setOnQueryTextListener(searchTextListener)

                            binding.backButton.setOnClickListener {
                                finish()
                            }

                            // The first load must come after binding is assigned, because
                            // loadItems writes emptyText through it.
                            loadItems()

                            // Reload the list once files were changed elsewhere
                            FileOperationHolder.listener = {
                                pendingRefresh = true
                                if (lifecycle.currentState >= androidx.lifecycle.Lifecycle.State.RESUMED) {
                                    // Already resumed: reload now and clear the flag so onResume
                                    // does not load a second time.
                                    pendingRefresh = false
                                    loadItems()
                                }
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; getResourceName turns
        // missingId into a readable name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static holder keeps a lambda that captures this activity; clearing it here ends the
        // reload calls after destruction.
        FileOperationHolder.listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs a reload that came in while the activity was not resumed.
        if (pendingRefresh) {
            pendingRefresh = false
            loadItems()
        }
    }

    /**
     * If loadCallback is unset or returns null, nothing changes and the old rows and emptyText
     * state stay. Otherwise the result is cast unchecked to a list, and both allFiles and the
     * adapter get it sorted by name. emptyText shows only for an empty list: zero items gives
     * VISIBLE, three gives GONE.
     */
    private fun loadItems(){
        (CallbackHolder.loadCallback?.invoke() as List<PdfDeviceItem>?)?.let { list ->
            allFiles.clear()
            allFiles.addAll(list.sortedBy { it.name })
            adapter.setData(list.sortedBy { it.name })
            binding.emptyText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }


}
