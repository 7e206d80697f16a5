/*
 * Holds the language screen's views as a ViewBinding. The constructor takes the root and four
 * child views, and getRoot returns that root.
 */
package bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Views of activity_language, looked up by LanguageActivity.
 */
class ActivityLanguageBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,
    val continueButton: TextView,
    val adContainer: FrameLayout,
    val recyclerView: RecyclerView
) : ViewBinding {
    /**
     * Narrows getRoot's return type to ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
