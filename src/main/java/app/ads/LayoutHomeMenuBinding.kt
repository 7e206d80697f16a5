/*
 * Holds the home drawer layout's views, each found by id once in bind, and exposes several of them
 * under extra property names.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.smarteist.autoimageslider.SliderView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The views of Home's drawer (layout layout_home_menu), whose root is the menuContainer panel with
 * the promo slider and the menu items. The home listeners name some of them by their roles.
 */
class LayoutHomeMenuBinding(
    private val rootView: LinearLayout,
    val menuContainer: LinearLayout,
    val btnCloseMenu: View,
    val paywallSlider: SliderView,
    val tabOneBackground: View,
    val tabTwoIcon: View,
    val tabThreeIcon: View,
    val premiumItem: View,
    val popupItem: View,
    val importItem: View,
    val detachItem: View,
    val analyzeItem: View,
    val allFilesItem: View,
    val permissionItem: View,
    val adsOffSwitch: Switch,
    val tvRating: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    /**
     * slider and sliderView both return paywallSlider, and switchView returns adsOffSwitch; they
     * are aliases, not separate views.
     */
    val slider: SliderView get() = paywallSlider
    val sliderView: SliderView get() = paywallSlider
    val switchView: Switch get() = adsOffSwitch
    // The promo shown in the drawer is the drawer itself.
    val container: LinearLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): LayoutHomeMenuBinding {
            // The inflated view must be a LinearLayout or the cast throws ClassCastException. It
            // is passed as both rootView and menuContainer, so those two and container are one
            // view.
            val root = view as LinearLayout
            // requireViewById throws IllegalArgumentException when an id is missing, so binding
            // fails at once instead of leaving a null view.
            return LayoutHomeMenuBinding(
                root, root, view.requireViewById<View>(R.id.btnCloseMenu), view.requireViewById<SliderView>(R.id.paywallSlider),
                view.requireViewById<View>(R.id.tabOneBackground), view.requireViewById<View>(R.id.tabTwoIcon), view.requireViewById<View>(R.id.tabThreeIcon),
                view.requireViewById<View>(R.id.premiumItem), view.requireViewById<View>(R.id.popupItem), view.requireViewById<View>(R.id.importItem),
                view.requireViewById<View>(R.id.detachItem), view.requireViewById<View>(R.id.analyzeItem), view.requireViewById<View>(R.id.allFilesItem),
                view.requireViewById<View>(R.id.permissionItem), view.requireViewById<Switch>(R.id.adsOffSwitch), view.requireViewById<TextView>(R.id.tvRating),
            )
        }
    }
}
