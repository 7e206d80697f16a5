/*
 * Holds ten views of the edit screen as lateinit fields that start unset; reading one before it is
 * assigned throws UninitializedPropertyAccessException, so every field must be set before any use.
 */
package viewbindings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** The edit screen's views (layout activity_edit_images), filled in by EditImagesActivity. */
class EditImagesBinding {
    lateinit var leftIcon: ImageView
    lateinit var middleIcon: ImageView
    lateinit var rightIcon: ImageView
    lateinit var firstOption: LinearLayout
    lateinit var secondOption: LinearLayout
    lateinit var thirdOption: LinearLayout
    lateinit var doneIcon: ImageView
    lateinit var divider: View
    lateinit var pageIndicator: TextView
    lateinit var viewPager: ViewPager
}
