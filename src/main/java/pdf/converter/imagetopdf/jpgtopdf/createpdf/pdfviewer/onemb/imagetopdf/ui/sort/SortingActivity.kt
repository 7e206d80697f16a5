/*
 * Lets the user reorder a list of image paths in a four-column grid and returns the new order.
 * onCreate reads the paths from the "image_uris" extra and gives them to SortImageAdapter. It then
 * attaches an ItemTouchHelper built on ItemTouchCallback, which SortImageHolder reaches through
 * itemTouchHelper to start drags. The back button, the save button and the home menu item all go
 * through onBackPressed. onBackPressed puts the adapter's current order into "result_uris" with
 * RESULT_OK.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort

import dialogs.SortActivityBinding
import app.ui.BaseLocaleActivity
import app.ui.SortImageAdapter
import dragging.DragStarter
import dragging.ItemTouchCallback

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

class SortingActivity : BaseLocaleActivity(), DragStarter {
    private lateinit var binding: SortActivityBinding

    /**
     * Read lazily on first use in onCreate; it is null when the extra is absent, and then the grid
     * stays empty.
     */
    private val initialItems: ArrayList<String>? by lazy { intent.getStringArrayListExtra("image_uris") }
    private val adapter = SortImageAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolve the layout's views, failing with the id of the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_sorting, null, false)
        // missingId names the lookup in progress, so the final exception reports the view that was
        // not found.
        var missingId = R.id.iv_edit_done
        val saveButton = com.bumptech.glide.c_2.l(R.id.iv_edit_done, view) as Button?
        if (saveButton != null) {
            missingId = R.id.ivSortBack
            val backButton = com.bumptech.glide.c_2.l(R.id.ivSortBack, view) as ImageView?
            if (backButton != null) {
                missingId = R.id.recyclerViewItems
                val recyclerView = com.bumptech.glide.c_2.l(R.id.recyclerViewItems, view) as RecyclerView?
                if (recyclerView != null) {
                    missingId = R.id.sortToolbar
                    if ((com.bumptech.glide.c_2.l(R.id.sortToolbar, view) as ConstraintLayout?) != null) {
                        missingId = R.id.tvSortTitle
                        if ((com.bumptech.glide.c_2.l(R.id.tvSortTitle, view) as TextView?) != null) {
                            val root = view as ConstraintLayout
                            binding = SortActivityBinding(root, saveButton, backButton, recyclerView)
                            setContentView(root)

                            binding.backButton.setOnClickListener { onBackPressed() }
                            // Save does the same as back: both return the current order with
                            // RESULT_OK.
                            binding.saveButton.setOnClickListener { onBackPressed() }

                            // Sizes every cell from the grid's width
                            binding.recyclerView.layoutManager = object : GridLayoutManager(this, 4) {
                                // Sets each cell's size whenever layout params are checked, and
                                // returns true so every params object is accepted. The height is
                                // 1.75 times 30% of the grid width, with 20-pixel bottom and right
                                // margins. Example: a 1000-pixel-wide grid gives 300, then 300 +
                                // 225 = 525 pixels of height.
                                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                                    val screenWidth = width
                                    val width40 = screenWidth * 0.30
                                    val height40 = (width40 + width40 * 0.75).toInt()
                                    lp?.height = height40
                                    lp?.bottomMargin = 20
                                    lp?.rightMargin = 20
                                    return true
                                }
                            }
                            binding.recyclerView.adapter = adapter
                            // The adapter gets a mutable copy, so the list read from the extra is
                            // not the one it holds.
                            initialItems?.let { adapter.setData(it.toMutableList()) }
                            val callback = ItemTouchCallback(adapter)
                            // Kept in a public field so SortImageHolder can start drags; it stays
                            // null until this line runs.
                            itemTouchHelper = ItemTouchHelper(callback)
                            itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    var itemTouchHelper: ItemTouchHelper? = null

    override fun onBackPressed() {
        val intent = Intent()
        // Each adapter item is cast to String and sent in the adapter's current order; a
        // non-String item throws ClassCastException.
        intent.putStringArrayListExtra("result_uris", ArrayList(adapter.items.map { it as String }))
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item also returns the result; super still receives the item afterwards.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
