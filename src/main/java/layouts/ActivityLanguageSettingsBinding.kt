package layouts

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of activity_language_settings: the root and the ad container. The flag and kind come
 * from the shared binding constructor; this layout reads neither.
 */
class ActivityLanguageSettingsBinding(
    private val rootView: LinearLayout,
    val container: FrameLayout,
    val flag: Boolean,
    val kind: Int
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
