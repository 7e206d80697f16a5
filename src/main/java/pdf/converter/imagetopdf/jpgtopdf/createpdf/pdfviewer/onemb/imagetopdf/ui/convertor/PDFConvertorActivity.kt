/*
 * Shows a grid of images to be turned into one PDF. It collects image files from share intents,
 * the image picker and other result screens, copying each URI to a file off the main thread, and
 * hands the paths to ConvertorVM. The view model's pdfData drives the title and the bound
 * callbacks. Export runs in this order: btnOpenWith checks storage permission, showExportDialog
 * counts the quota in preferences and asks for a name, showInterstitialThen may show an ad, and
 * renameFile updates the name before createPdf writes the file. Utils.convertAdCount is shared
 * between onCreate's preload check and showInterstitialThen.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import adapters.ConvertorAdapter
import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AdHelper
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.convertor.tasks.*
import app.ads2.ClickHandler
import app.ui.EventsRelay
import app.ui.SelectionTouchHelper
import databinding.DialogTitleBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.BaseLocaleActivity
import app.remoteconfig.RemoteConfig
import databinding.ConvertorBinding
import core.ActivityHelper
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.ScreenExit
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import permissions.PermissionRequester
import state.AppState
import timber.log.Timber
import utils.PermissionCallbacks
import utils.Utils

class PDFConvertorActivity : BaseLocaleActivity(), View.OnClickListener {

    /**
     * Lazy, so resources are not read during construction, before the activity's context is
     * attached.
     */
    private val spanCountLazy = lazy { resources.getInteger(R.integer.span_count) }
    val spanCount: Int
        get() = spanCountLazy.value
    /**
     * Cell size in pixels, e.g. a 1080 px wide screen with span_count 3 gives 360.
     */
    private val dimensionLazy = lazy { resources.displayMetrics.widthPixels / spanCount }
    /**
     * Holds file paths copied from the launching intent by loadIntentUris. A non-empty list lets
     * the back press reach the default handling, and confirming delete clears it.
     */
    @JvmField val selectedPaths = ArrayList<String>()
    /**
     * The factory comes from ConvertorActivityAction kind 2 and is cast, so any other return value
     * throws when viewModel is first used.
     */
    val viewModel: ConvertorVM by viewModels { ConvertorActivityAction(this, 2).invoke() as ViewModelProvider.Factory }

    @JvmField val adapter = ConvertorAdapter(Pair(R.layout.item_image, R.layout.item_add_image))

    /**
     * Same handling as request code 34964 in onActivityResult: only RESULT_OK results go to
     * processIntent with isViewType true.
     */
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            processIntent(it.data, true)
        }
    }

    lateinit var binding: ConvertorBinding

    var selectionMode = false
    var loading = false
    private var dataLoaded = false
    @JvmField var dialog: AlertDialog? = null
    var pendingFile: ((String) -> Unit)? = null
    private var sharedAdapterHelper: Any? = null

    // Set while the activity is paused, cleared again in onResume.
    private var paused = false

    // Action run once on the next onResume.
    private var pendingAction: (() -> Unit)? = null

    // Binding of the progress dialog shown while the PDF is written.
    @JvmField var titleBinding: DialogTitleBinding? = null
    var actionHandled = false
    // Read by the quota dialog's rewarded unlock (ClickHandler kind 1) to pick its message.
    var limitReached = false
    var rewardUsed = false
    /**
     * Computed on first access from ConvertorActivityAction kind 0; the cast to Int throws if that
     * returns anything else.
     */
    val docId: Int by lazy { ConvertorActivityAction(this, 0).invoke() as Int }
    // Images shared in from another app, copied by loadIntentUris.
    val openedImageUris: ArrayList<String> get() = selectedPaths
    // Images picked on Home ("selected_uris").
    val addSubFileList: ArrayList<String>? by lazy { ConvertorActivityAction(this, 1).invoke() as ArrayList<String>? }
    val imageAdapter get() = adapter
    val settingsLauncher get() = activityResultLauncher

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 21 is the ivAdd picker started in onCreate. Code 35 delivers a "result_uris" list
        // passed to updateUris. Code 34964 matches the launcher path. Results other than RESULT_OK
        // are ignored in every branch.
        when (requestCode) {
            21 -> {
                when (resultCode) {
                    RESULT_OK -> processIntent(data, false)
                }
            }

            35 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        // A missing extra leaves the view model untouched.
                        data?.getStringArrayListExtra("result_uris")
                            ?.let {
                                viewModel.updateUris(*it.toTypedArray())
                            }
                    }
                }
            }

            34964 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        processIntent(data, true)
                    }
                }
            }
        }
    }

    /**
     * Checked in order: content shared in from another app restarts Home and finishes the whole
     * task, and selection mode is left next. Otherwise clearSelection runs as a side effect, and
     * the default back runs when it returns false with a non-blank path, or when selectedPaths has
     * entries. A null or empty path closes through ScreenExit. If none holds, the press is
     * consumed without effect.
     */
    override fun onBackPressed() {
        if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        } else if (selectionMode) {
            // selectionMode is true here, so this sets it to false.
            selectionMode = !selectionMode
            adapter.clearSelection()
        } else if ((!adapter.clearSelection() && !viewModel.pdfData.value?.path.isNullOrBlank())
            || selectedPaths.isNotEmpty()
        ) {
            super.onBackPressed()
        } else if (viewModel.pdfData.value?.path.isNullOrEmpty()) {
            ScreenExit.closeScreen(this)
        }
    }

    override fun onClick(view: View) {

        when (view.id) {

            R.id.btnOpenWith -> {
                // On versions needing storage permission without a grant, the helper is disabled
                // until onDestroy re-enables it, and the request's callback shows the permission
                // dialog instead of exporting.
                if (Utils.needsStoragePermission()) {
                    if (Utils.hasStoragePermission(this@PDFConvertorActivity)) {

                        showExportDialog()
                    } else {

                        ActivityHelper.setEnabled(this, false)
                        PermissionRequester.request(
                            this@PDFConvertorActivity,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            null
                        ) {
                            Utils.showPermissionDialog(this@PDFConvertorActivity, true)
                        }

                    }
                } else {
                    showExportDialog()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up one by one and assembled into ConvertorBinding, so a layout missing
        // any of them fails here with the id's resource name.
        val view = layoutInflater.inflate(R.layout.activity_pdf_convertor, null, false)

        // Looks up a child view of the inflated layout, failing with the missing id's name.
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val btnOpenWith = findRequired<Button>(R.id.btnOpenWith)
        val ivDelete = findRequired<ImageView>(R.id.ivDelete)
        val ivTools = findRequired<ImageView>(R.id.ivTools)
        val ivBack = findRequired<ImageView>(R.id.ivBack)
        val ivAdd = findRequired<ImageView>(R.id.ivAdd)
        val ivHome = findRequired<ImageView>(R.id.ivHome)
        val layout = view as ConstraintLayout
        val recyclerViewItems = findRequired<RecyclerView>(R.id.recyclerViewItems)
        // Looked up only so a layout without the toolbar fails as early as the other views.
        findRequired<ConstraintLayout>(R.id.convertorToolbar)
        val tvTitle = findRequired<TextView>(R.id.tvTitle)
        binding = ConvertorBinding(
            layout,
            btnOpenWith,
            ivDelete,
            ivTools,
            ivBack,
            ivAdd,
            ivHome,
            recyclerViewItems,
            tvTitle
        )
        setContentView(layout)

// region Load And Show Ad
        AdHelper.log("pdf converter activity: onCreate:convertToPdfAdCount: ${Utils.convertAdCount} ")
        AdHelper.log("remoteCountShowAd(INTER_PDF_CONVERT_SHOW_COUNT): ${RemoteConfig.getInstance().getLong("inter_pdf_convert_show_count")} ")

        // exportQuota is raised by showExportDialog. Above the limit, e.g. limit 5 and count 6, a
        // rewarded ad is shown with an empty callback. Otherwise the interstitial is preloaded
        // once the counter reaches the same threshold that showInterstitialThen tests.
        val convertQuotaLimit = RemoteConfig.getInstance().getLong("convert_quota_limit")
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val exportClickCount = prefs.getInt("exportQuota", 0)
        if (exportClickCount > convertQuotaLimit) {
            AdManager.showRewardedAd(
                this, AdPlacement.QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43
            ) {
            }
        } else {

            if (Utils.convertAdCount >= RemoteConfig.getInstance()
                    .getLong("inter_pdf_convert_show_count")
            ) {
                AdManager.loadInterstitial(
                    this,
                    AdPlacement.INTER_RESULT_SAVE_V43
                )
            }
        }

// endregion

        binding.ivBack.setOnClickListener {
            AdHelper.log("pdf converter activity:  itemBack ctm: onCreate:")
            onBackPressed()
        }
        binding.ivHome.setOnClickListener {
            AdHelper.log("pdf converter activity:  itemHome ctm: onCreate:")

            val nav = Intent(this, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nav)
        }
        binding.ivTools.setOnClickListener {
            AdHelper.log("pdf converter activity:  itemTools ctm: onCreate:")
            finish()
        }

        binding.recyclerView.layoutManager =
            object : GridLayoutManager(this, spanCount) {
                // Each item is sized on every layout-params check: itemWidth is 30% of the list
                // width and the height is 1.75 times that. A 1000 px list gives 300 and 525, plus
                // 10 px bottom and right margins. Returning true accepts the edited params.
                override fun checkLayoutParams(y_: RecyclerView.LayoutParams?): Boolean {
                    val itemWidth = width * 0.3
                    val height = 0.75 * itemWidth + itemWidth
                    if (y_ != null) {
                        y_.height = height.toInt()
                    }
                    if (y_ != null) {
                        y_.bottomMargin = 10
                    }
                    if (y_ != null) {
                        y_.rightMargin = 10
                    }
                    return true
                }
            }
        binding.recyclerView.adapter = adapter

        // Selection tracking for the image grid.
        val recyclerView = binding.recyclerView
        // selectionCallback redraws every item and then stores the flag in selectionMode through
        // this reference. StableIdKeyProvider needs the adapter to report stable ids, and the
        // tracker is also stored on the adapter.
        val onSelectionChangedRef = ConvertorBindingCallback(1, this, PDFConvertorActivity::class.java, "onSelectionChanged", "onSelectionChanged(Z)V", 0, 1)
        val selectionCallback = { selected: Boolean ->
            adapter.notifyDataSetChanged()
            onSelectionChangedRef(selected)
        }
        val keyProvider = androidx.recyclerview.selection.StableIdKeyProvider(recyclerView)
        val tracker = c1.c_2("image_selection", keyProvider, adapter.selectionPredicate)
        adapter.registerAdapterDataObserver(tracker.f)
        EventsRelay(tracker, keyProvider, adapter, tasks.TaskConsumer(recyclerView))
        recyclerView.addOnItemTouchListener(c1.u_2(tracker, SelectionTouchHelper(recyclerView)::getItemDetailsAt, this))
        adapter.tracker = tracker
        tracker.b.add(EventsRelay(adapter, ConvertorCallback(0, selectionCallback, adapter), recyclerView))

        // Runs on the IO dispatcher inside lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            DocumentLoader(this@PDFConvertorActivity).run()
        }

        val pdfData = viewModel.pdfData
        // Every pdfData emission, null included, goes to ConvertorActionCallback kind 4.
        pdfData.observe(this@PDFConvertorActivity) {
            ConvertorActionCallback(this@PDFConvertorActivity, 4).invoke(it)
        }
        binding.btnOpenWith.setOnClickListener(this)
        binding.tvTitle.setOnClickListener(ConvertorClickListener(this, 10))
        binding.ivSort.setOnClickListener(ConvertorClickListener(this, 9))

        binding.ivAdd.setOnClickListener {
            // Multiple images can be chosen. The result returns as request code 21 and reaches
            // processIntent with isViewType false.
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
                21
            )
        }

        binding.ivDelete.setOnClickListener {
            // Kept in the dialog field, which loadIntentUris also uses for its progress text.
            // Confirming clears selectedPaths and finishes the activity.
            dialog = AlertDialog.Builder(this)
                .apply {
                    setTitle("Delete PDF!")
                    setMessage("Are you sure you want to delete this PDF?")
                    setNegativeButton(android.R.string.no) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    setPositiveButton(android.R.string.yes) { dialogInterface, _ ->
                        selectedPaths.clear()
                        dialogInterface.dismiss()
                        finish()
                    }
                }
                .show()

        }
    }

    private fun onSelectionChanged(hasSelection: Boolean) {
        selectionMode = hasSelection
    }

    override fun onDestroy() {

        // Undoes the setEnabled(false) done before a storage permission request in onClick.
        ActivityHelper.setEnabled(this, true)

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Code 342 is the storage request. A denial records "permission_asked" and shows the
     * permission dialog, while a grant opens the export dialog and runs any registered
     * onStorageGranted callback. For code 343 an empty result array counts as denied, and a grant
     * opens the camera.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 342
            && !Utils.hasStoragePermission(
                this
            )
        ) {
            PreferenceManager.getDefaultSharedPreferences(
                this
            ).edit().putBoolean(
                "permission_asked",
                true
            ).apply()
            Utils.showPermissionDialog(
                this,
                true
            )
        } else if (requestCode == 342) {
            showExportDialog()
            PermissionCallbacks.onStorageGranted?.invoke()

        } else if (requestCode == 343) {
            Utils.handleNotificationPermission(
                this,
                grantResults.firstOrNull() ?: PackageManager.PERMISSION_DENIED,
                {
                    app.camera.CameraLauncher.openCamera(this)
                },
                {
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The action runs at most once and is then cleared. renameFile sets it to an empty lambda,
        // replacing any action queued earlier.
        pendingAction?.invoke()
        pendingAction = null
        paused = false
    }

    /**
     * Reads the intent of the activity passed in, not this one. A single data URI is copied
     * directly, and for clip data the dialog text shows progress such as "3/5" on Main before each
     * item. Null URIs are skipped, and a failed or null copy is swallowed by runCatching through
     * the !!. Every path now in selectedPaths, including earlier ones, then goes to updateUris on
     * Main.
     */
    suspend fun loadIntentUris(activity: PDFConvertorActivity) {
        val pendingIntentClipData = activity.intent?.clipData
        if (pendingIntentClipData == null) {
            val file = activity.intent?.data?.let { Utils.copyUriToFile(activity, it) }
            if (file != null) {
                activity.selectedPaths.add(file.path)
            }
        } else {
            val clipDataIntentLength = pendingIntentClipData.itemCount
            for (clipItemIndex in 0 until clipDataIntentLength) {
                val uri = pendingIntentClipData.getItemAt(clipItemIndex).uri
                withContext(Dispatchers.Main) {
                    activity.dialog?.setMessage("${clipItemIndex + 1}/$clipDataIntentLength")
                }
                if (uri != null) {
                    runCatching {
                        val file = Utils.copyUriToFile(activity, uri)
                        activity.selectedPaths.add(file!!.path)
                    }
                }
                Timber.d("PDFConvertorActivity.kt: ${Objects.toString(uri)} from clipData- ${activity.selectedPaths.size}")
            }
        }
        withContext(Dispatchers.Main) {
            activity.viewModel.updateUris(*activity.selectedPaths.toTypedArray())
        }
    }

    /**
     * URIs are copied to files off the main thread, and null URIs and failed copies are dropped.
     * addUri is still called on Main when the list ends up empty.
     */
    fun processIntent(data: Intent?, isViewType: Boolean) {
        // Filled only inside the IO coroutine and read on Main after the loop, so the list is not
        // touched from two threads at once.
        val inputList = ArrayList<String>()
        val clipData = data?.clipData
        lifecycleScope.launch(Dispatchers.IO) {
            if (clipData != null) {
                for (clipItemIndex in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(clipItemIndex).uri ?: continue
                    runCatching {
                        Utils.copyUriToFile(this@PDFConvertorActivity, uri)?.path?.let {
                            inputList.add(it)
                        }
                    }
                }
            } else {
                data?.data?.let { uri ->
                    runCatching {
                        Utils.copyUriToFile(this@PDFConvertorActivity, uri)?.path?.let {
                            inputList.add(it)
                        }
                    }
                }
            }

            withContext(Dispatchers.Main) {
                viewModel.addUri(*inputList.toTypedArray())
            }
        }
    }

    /**
     * Stores the name in AppState, then updates the record. Its callback refreshes the title
     * before createPdf, so the PDF is written under the new name.
     */
    fun renameFile(sourceFile: File, fileName: String) {
        pendingAction = {}
        AppState.fileName = fileName
        viewModel.updateName(fileName) { refreshUi(); createPdf() }
    }

    /**
     * refreshUi already posts to the UI thread, so this adds a second post plus a logged catch.
     */
    fun updateUiSafely() {

        try {
            runOnUiThread {
                refreshUi()

            }

        } catch (e: Exception) {
            Log.d("Exception", "EEE : $e")
        }

    }

    fun refreshUi() {
        Timber.d("PDfConvertorActivity: refreshUi")
        // Posted to the UI thread so it can be called from view-model callbacks on any thread.
        runOnUiThread {
            binding.tvTitle.text = viewModel.pdfData.value?.name
        }
    }

    fun showExportDialog() {
        // Without a loaded record nothing happens and the quota counter is not touched.
        val data = viewModel.pdfData.value ?: return

        val convertQuotaLimit = RemoteConfig.getInstance().getLong("convert_quota_limit")

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The count is saved before the check, so every opening counts even if the dialog is then
        // cancelled. With limit 3 and a stored 3, the count becomes 4, and the quota dialog shows
        // unless the user is premium.
        val count = prefs.getInt("exportQuota", 0) + 1
        prefs.edit().putInt("exportQuota", count).apply()

        if (count > convertQuotaLimit && !AdHelper.isPremiumUser(this)) {
            Utils.showQuotaDialog(
                this,
                true,
                getString(R.string.quota_limit_reached_),
                getString(R.string.quota_limit_reached_v2),
                ClickHandler(1, this, data),
                { }
            )
        } else {
            Utils.showNameDialog(
                this,
                getString(R.string.enter_file_name),
                data.name,
                getString(R.string.enter_file_name),
                getString(R.string.create)
            ) { name: String ->
                showInterstitialThen {
                    renameFile(File(data.path.orEmpty()), name)
                }
            }
        }
    }

    companion object {
        @JvmField var launchCount = 0
    }

    /**
     * With ads removed, the action runs at once. Otherwise the counter climbs until it reaches the
     * remote threshold. For example, with threshold 2 it goes 0→1 and 1→2, each time running
     * onComplete directly, then at 2 it resets to 0 and tries the interstitial. The reset happens
     * even when no ad can be shown, and then onComplete runs directly.
     */
    fun showInterstitialThen(onComplete: () -> Any?) {
        if (AdHelper.isAdsRemoved(this)) {
            onComplete()
            return
        }
        val iconAdCounting = RemoteConfig.getInstance().getLong("inter_pdf_convert_show_count")
        if (Utils.convertAdCount >= iconAdCounting) {
            Utils.convertAdCount = 0
            val placement = AdPlacement.INTER_RESULT_SAVE_V43
            if (AdManager.canShowAd(placement)) {
                // The loading layout is set on the placement's ad unit before the show request.
                placement.adUnit.setFullScreenAdLoadingLayout(R.layout.layout_full_screen_ad_loading_premium_framed_v52)

                AdManager.showInterstitialAd(
                    this, placement,
                    onDismiss = { onComplete() },
                    onFailure = { },
                    onSuccess = { },
                    onClick = { onComplete() }, onClose = { })
            } else {
                onComplete()
            }
        } else {
            Utils.convertAdCount += 1
            onComplete()
        }
    }

    fun onChangedData(data: PDFData?) {
        // Forwards the record to ConvertorBindingCallback under the name "onChangedData".
        ConvertorBindingCallback(1, this, PDFConvertorActivity::class.java, "onChangedData", "onChangedData(Ljava/lang/Object;)V", 0, 0).invoke(data)
    }

    // Preloads the created screen's interstitial (LoadInterstitialAd's placement), shown when the new PDF is opened there.
    fun queryAndLoadInterstitial() {
        if (!AdHelper.isAdsRemoved(this)) {
            AdManager.loadInterstitial(this, AdPlacement.INTER_CREATED_OPEN_V43)
        }
    }

    /**
     * Writes the record's images into <pdfDir>/1MBConvertor/<name>.pdf behind a progress dialog,
     * then opens the created screen, or reports the failure.
     */
    fun createPdf() {
        // All three callbacks switch to the UI thread. onSuccess shows a page-count toast against
        // the number of image URIs, or 0 with no record. A null error opens the result at
        // targetPdfPath through DeferredAction kind 2. Any error runs ActivityRunnable kind 0 and
        // then ConvertorActivityAction kind 5.
        viewModel.createPDF(
            onSuccess = { page -> runOnUiThread { PageCountToast(this, page, viewModel.pdfData.value?.imageUris?.size ?: 0).run() } },
            onStatus = { runOnUiThread(ActivityRunnable(this, 1)) },
            onResult = { _, error ->
                runOnUiThread {
                    if (error == null) DeferredAction(this, viewModel.targetPdfPath, 2).invoke()
                    else { ActivityRunnable(this, 0).run(); ConvertorActivityAction(this, 5).invoke() }
                }
            })
    }
}
