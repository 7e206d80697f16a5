package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.common.CallbackHolder
import app.common.CompressClickListener
import app.common.CompressionLevel
import app.common.CompressionOptionListener
import app.ads.AdManager
import app.ads.AdPlacement
import app.convertor.tasks.ConvertorClickListener2
import app.convertor.tasks.CompressDialogViews
import app.ui.viewer.ItemBinder
import app.viewer.actions.FileTask
import app.viewer.actions.SaveImagesPdfCoroutine
import app.viewer.actions.ViewerAction
import app.viewer.actions.ViewerCallback
import app.viewer.actions.ViewerTask
import com.bumptech.glide.d_2
import databinding.AcPdfViewerBinding
import document.PdfDocument
import localization.LocaleManager
import lite.dev.bytes.pdfviewer.PDFView
import lite.dev.bytes.pdfviewer.viewer.PDFViewActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM
import scroll.ScrollHandle
import scroll.VerticalScrollHandle
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * The app's PDF viewer. PDFViewActivity opens the PDF named by the intent (a file or content uri,
 * a "pdf_file_key" PdfFile, or a picked document) in the PDFView; this screen adds its options:
 * go to page, night mode, swipe axis, reading mode, compress, print and share.
 */
class MyPDFViewActivity : PDFViewActivity() {

    lateinit var binding: AcPdfViewerBinding
    val viewModel: Lazy<ConvertorVM> = viewModels { ViewerAction(this, 13).invoke() as ViewModelProvider.Factory }
    var isReadingMode = false
    var isFileOpened = false
    var openDialog: Dialog? = null
    var saveDialog: Dialog? = null
    var goToPageDialog: AlertDialog? = null
    /** The screen while it is alive; printing needs an activity context. */
    var attachedContext: Context? = null
    /** Keeps the screen in the app's chosen language. */
    private val localeManager = lazy { ViewerAction(this, 14).invoke() as LocaleManager }
    /** The menu that ViewerTask 1 opens as a pop-up. */
    val menuVariant: Lazy<Int> = lazy { R.menu.options }

    /** The scroll handle that shows the current page and the page count. */
    val viewerHelper: ScrollHandle?
        get() = (binding.pdfView as PDFView).scrollHandle

    /** The PDF shown, as a file. */
    val fileFromUri: File?
        get() = pdfFile

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(d_2.p(newBase))
    }

    override fun onCreate(bundle: Bundle?) {
        localeManager.value.syncLocale()
        super.onCreate(bundle)
        binding = AcPdfViewerBinding.bind(findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        attachedContext = this
        addScrollHandle()
    }

    override fun onResume() {
        super.onResume()
        localeManager.value.doInit(this)
    }

    override fun onDestroy() {
        attachedContext = null
        super.onDestroy()
    }

    /** Shows the uri in the PDFView. */
    fun openPdf(uri: android.net.Uri) {
        loadPdf(uri)
        addScrollHandle()
    }

    private fun addScrollHandle() {
        val pdfView = binding.pdfView as PDFView
        if (fileUri != null && pdfView.configurator.scrollHandle == null) {
            pdfView.configurator.scrollHandle = VerticalScrollHandle(this)
        }
    }

    /** Once the document shows: the reward ads of the HIGH compression unlock start loading. */
    override fun setupContent() {
        ViewerCallback(this, 0).invoke(null)
        AdManager.loadAdWithLifecycle(this, AdPlacement.UNLOCK_ALL_FEATURES_REWARDED_VIDEO_V43)
        ViewerTask(this, 3).run()
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        // The PDFView moves its scroll handle to the page itself.
    }

    override fun onError(t: Throwable) {
        Toast.makeText(this, R.string.pdf_open_failed, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val nightMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pdf_night_mode), false)
        menu.findItem(R.id.menu_night_mode)?.isChecked = nightMode
        menu.findItem(R.id.menu_reading_mode)?.isChecked = isReadingMode
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_go_to_page -> ViewerTask(this, 7).run()
            R.id.menu_night_mode -> ViewerTask(this, 5).run()
            R.id.menu_swipe -> ViewerTask(this, 6).run()
            R.id.menu_reading_mode -> {
                isReadingMode = !isReadingMode
                ViewerTask(this, 3).run()
                invalidateOptionsMenu()
            }
            R.id.menu_compress -> openCompressDialog()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        return true
    }

    fun onNightModeChanged() {
        invalidateOptionsMenu()
    }

    override fun printFile(path: String) {
        FileTask(File(path), this, 1).run()
    }

    /** Opened from another app, back shows the intent-back interstitial first (7 counts it, 10 goes back). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (ViewerAction(this, 12).invoke() == true) {
            AdManager.showAd(this, AdPlacement.INTER_DOC_OPEN_INTENT_BACK_V43, ViewerAction(this, 7)::invoke, ViewerAction(this, 10)::invoke) {}
        } else ViewerAction(this, 2).invoke()
    }

    /** The folder that compressed copies are written to. */
    fun getOutputDirectory(): File? =
        CallbackHolder.pdfDir(application as PDFConvertorApp)?.let { File(it, "1MBConvertor").apply { mkdirs() } }

    /**
     * The compress dialog: the name field, the HIGH / MEDIUM / LOW rows (MEDIUM chosen first) and
     * the compress button, which sends HIGH through the unlock flow for users without premium.
     */
    fun openCompressDialog() {
        val file = fileFromUri ?: return
        val views = CompressDialogViews.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(views.root).create()
        val level = Ref.ObjectRef<CompressionLevel?>()
        val name = file.nameWithoutExtension
        views.highQualityLayout.setOnClickListener(CompressionOptionListener(level, views, name, views, this, 0))
        views.mediumQualityLayout.setOnClickListener(CompressionOptionListener(level, views, name, views, this, 1))
        views.lowQualityLayout.setOnClickListener(CompressionOptionListener(level, views, name, views, this, 2))
        views.mediumQualityLayout.performClick()
        views.compressButton.setOnClickListener(CompressClickListener(level, this, views, compressAction, dialog, this))
        views.cancelButton.setOnClickListener { dialog.dismiss() }
        saveDialog = dialog
        dialog.show()
    }

    /** Set while a compression runs: ConvertorClickListener2 kind 3 starts no other meanwhile. */
    val compressing = Ref.BooleanRef()

    /** Starts compressing into the output folder under the name, unless a file has that name. */
    private val compressAction = object : ItemBinder {
        override fun invoke(name: String, quality: Int): Boolean {
            val folder = getOutputDirectory() ?: return false
            if (File(folder, name).exists()) return false
            binding.progressBar.visibility = View.VISIBLE
            val job = Ref.ObjectRef<SaveImagesPdfCoroutine>()
            job.element = SaveImagesPdfCoroutine(this@MyPDFViewActivity, quality, name)
            ConvertorClickListener2(compressing, this@MyPDFViewActivity, job, 3).onClick(binding.root)
            return true
        }
    }

    /** Runs the background work a click asked for: the compression held by target. */
    suspend fun processClick(target: Ref.ObjectRef<*>) {
        (target.element as SaveImagesPdfCoroutine).invoke()
    }

    fun onSaveFinished() {
        runOnUiThread { binding.progressBar.visibility = View.GONE }
    }

    companion object {
        /** A file that cannot be read counts as encrypted. */
        @JvmStatic
        fun isEncrypted(path: String): Boolean = try {
            PdfDocument(path).use { it.encrypted }
        } catch (e: IOException) {
            true
        }
    }
}
