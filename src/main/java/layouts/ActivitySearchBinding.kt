/*
 * Holds the search screen's views, which are passed in already resolved, and exposes the root
 * through ViewBinding's getRoot so it can be set as the content view.
 */
package layouts

import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The search screen's views (layout activity_search), built by SearchActivity. */
class ActivitySearchBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val resultList: RecyclerView,
    val searchView: SearchView,
    val emptyText: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
