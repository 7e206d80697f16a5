/*
 * Holds every home view, looked up by id once at bind time, plus getters that give some of them a
 * second name. inflate builds the layout and hands it to bind. bind casts the root to FrameLayout
 * and uses requireViewById, so a wrong root type or a missing id throws at once. The menu include
 * gets its own LayoutHomeMenuBinding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads.LayoutHomeMenuBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.FilesPager
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.widgets.FilesTabStrip

/**
 * Home's views (layout activity_home). The home listeners name some of them by their roles: the
 * gallery and camera buttons, the empty text, the permission banner, the drawer and the top ad.
 */
class ActivityBinding(
    private val rootView: FrameLayout,
    val tvTitle: TextView,
    val btnOpenFile: View,
    val premiumButton: View,
    val premiumIcon: View,
    val timerText: TextView,
    val btnSearch: View,
    val btnFiles: View,
    val tlFiles: FilesTabStrip,
    val adContainer: FrameLayout,
    val progressView: View,
    val nativeAdContainer: FrameLayout,
    val viewPager: FilesPager,
    val rvUserFiles: RecyclerView,
    val rvCreatedFiles: RecyclerView,
    val tvNoFile: TextView,
    val permissionNotAllowed: View,
    val scanLayout: View,
    val permissionView: View,
    val btnDocScan: View,
    val btnImportImages: View,
    val menu: LayoutHomeMenuBinding,
) : ViewBinding {
    /**
     * Returns the FrameLayout type rather than a plain View, and still meets the ViewBinding
     * contract.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * These getters read the stored fields and keep no state, so either name gives the same view
     * object.
     */
    val grantButton: View get() = btnDocScan
    val cameraButton: View get() = btnImportImages
    val emptyView: TextView get() = tvNoFile
    val bannerView: View get() = permissionNotAllowed
    /**
     * banner and promoBinding both return the one menu binding.
     */
    val banner: LayoutHomeMenuBinding get() = menu
    val promoBinding: LayoutHomeMenuBinding get() = menu
    val upgradeButton: View get() = premiumButton
    val flAdContainerHomeTop: FrameLayout get() = adContainer

    companion object {
        /**
         * A null parent with attachToRoot false leaves the inflated layout unattached, so whoever
         * gets the binding must attach its root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityBinding = bind(inflater.inflate(R.layout.activity_home, null, false))

        /**
         * The arguments are positional and many share the type View, so swapping two ids still
         * compiles but binds the wrong views.
         */
        @JvmStatic
        fun bind(view: View): ActivityBinding = ActivityBinding(
            view as FrameLayout, view.requireViewById<TextView>(R.id.tvTitle), view.requireViewById<View>(R.id.btnOpenFile),
            view.requireViewById<View>(R.id.premiumButton), view.requireViewById<View>(R.id.premiumIcon), view.requireViewById<TextView>(R.id.timerText),
            view.requireViewById<View>(R.id.btnSearch), view.requireViewById<View>(R.id.btnFiles), view.requireViewById<FilesTabStrip>(R.id.tlFiles),
            view.requireViewById<FrameLayout>(R.id.adContainer), view.requireViewById<View>(R.id.progressView), view.requireViewById<FrameLayout>(R.id.nativeAdContainer),
            view.requireViewById<FilesPager>(R.id.viewPager), view.requireViewById<RecyclerView>(R.id.rvUserFiles), view.requireViewById<RecyclerView>(R.id.rvCreatedFiles),
            view.requireViewById<TextView>(R.id.tvNoFile), view.requireViewById<View>(R.id.permissionNotAllowed), view.requireViewById<View>(R.id.scanLayout),
            view.requireViewById<View>(R.id.permissionView), view.requireViewById<View>(R.id.btnDocScan), view.requireViewById<View>(R.id.btnImportImages),
            LayoutHomeMenuBinding.bind(view.requireViewById<View>(R.id.menu)),
        )
    }
}
