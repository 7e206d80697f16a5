package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor

import adapters.ConvertorAdapter
import app.ads.AdManager
import app.ads.AdPlacement
import ads.AdsHelper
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
import androidx.fragment.app.V_2
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import common.BaseActivity
import config.RemoteConfig
import databinding.ConvertorBinding
import helpers.ActivityHelper
import java.io.File
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.ActivityHelperKt
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import permissions.PermissionRequester
import state.AppState
import timber.log.Timber
import utils.PermissionCallbacks
import utils.Utils

class PDFConvertorActivity : BaseActivity(), View.OnClickListener {

    /**
     * Resources are read lazily because they are not available while the activity is being
     * constructed.
     */
    private val spanCountLazy = lazy { resources.getInteger(R.integer.span_count) }
    val spanCount: Int
        get() = spanCountLazy.value
    /**
     * Screen width split evenly across the span count, e.g. 1080 px over 3 spans gives 360.
     */
    private val dimensionLazy = lazy { resources.displayMetrics.widthPixels / spanCount }
    private val selectedPaths = ArrayList<String>()
    val viewModel: ConvertorVM by viewModels()

    private val adapter = ConvertorAdapter(Pair(2131492957, 2131492956))

    private val activityResultLauncher = registerForActivityResult(V_2(2)) {
        if (it.resultCode == RESULT_OK) {
            processIntent(it.data, true)
        }
    }

    private lateinit var binding: ConvertorBinding

    private var selectionMode = false
    private var loading = false
    private var dataLoaded = false
    private var dialog: AlertDialog? = null
    private var pendingFile: b8.g_2? = null
    private var sharedAdapterHelper: U7.g_2? = null

    // Set while the activity is paused, cleared again in onResume.
    private var paused = false

    // Action run once on the next onResume.
    private var pendingAction: (() -> Unit)? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 21 is the request code used by the add-images picker.
            21 -> {
                when (resultCode) {
                    RESULT_OK -> processIntent(data, false)
                }
            }

            35 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        data?.getStringArrayListExtra("result_uris")
                            ?.let {
                                // A missing "result_uris" extra leaves the current URIs unchanged.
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

    override fun onBackPressed() {
        // Shared-in content has no screen behind it, so Home is started first and finishAffinity
        // then closes this task's activities.
        if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            startActivity(Intent(this, HomeActivity::class.java))
            finishAffinity()
        } else if (selectionMode) {
            selectionMode = !selectionMode
            adapter.clearSelection()
        } else if ((!adapter.clearSelection() && !(viewModel.pdfData.d() as PDFData?)?.path.isNullOrBlank())
            || selectedPaths.isNotEmpty()
        ) {
            super.onBackPressed()
        } else if ((viewModel.pdfData.d() as PDFData?)?.path.isNullOrEmpty()) {
            ActivityHelperKt.closeScreen(this)
        }
    }

    override fun onClick(view: View) {

        when (view.id) {

            R.id.btnOpenWith -> {
                if (Utils.needsStoragePermission()) {
                    if (Utils.hasStoragePermission(this@PDFConvertorActivity)) {

                        showExportDialog()
                    } else {

                        // The helper is disabled while the permission flow runs. onDestroy enables
                        // it again before the activity is torn down.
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
        val view = layoutInflater.inflate(2131492893, null, false)

        // Looks up a child view of the inflated layout, failing with the missing id's name.
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val btnOpenWith = findRequired<Button>(R.id.btnOpenWith)
        val ivDelete = findRequired<ImageView>(2131296437)
        val ivTools = findRequired<ImageView>(2131296441)
        val ivBack = findRequired<ImageView>(2131296449)
        val ivAdd = findRequired<ImageView>(2131296465)
        val ivHome = findRequired<ImageView>(2131296468)
        val layout = view as ConstraintLayout
        val recyclerViewItems = findRequired<RecyclerView>(2131297199)
        // The result is discarded. The call only makes inflation fail if this view is missing.
        findRequired<ConstraintLayout>(2131297278)
        val tvTitle = findRequired<TextView>(2131297279)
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
        AdsHelper.log("pdf converter activity: onCreate:convertToPdfAdCount: ${Utils.convertAdCount} ")
        AdsHelper.log("remoteCountShowAd(INTER_PDF_CONVERT_SHOW_COUNT): ${RemoteConfig.getInstance().getLong("inter_pdf_convert_show_count")} ")

        val convertQuotaLimit = RemoteConfig.getInstance().getLong("convert_quota_limit")
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val exportClickCount = prefs.getInt("exportQuota", 0)
        // The stored count is compared without the +1 that showExportDialog adds, so this preloads
        // whichever ad the next export will need. With a limit of 5 and 5 stored, the interstitial
        // branch runs here, but the next export stores 6 and hits the quota.
        if (exportClickCount > convertQuotaLimit) {
            AdManager.loadRewarded(
                this, AdPlacement.QUOTA_LIMIT_REACHED_REWARDED_VIDEO_V43
            ) {
            }
        } else {

            // The interstitial is preloaded only once the counter has reached the remote
            // threshold, the same condition under which showInterstitialThen tries to show it.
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
            AdsHelper.log("pdf converter activity:  itemBack ctm: onCreate:")
            onBackPressed()
        }
        binding.ivHome.setOnClickListener {
            AdsHelper.log("pdf converter activity:  itemHome ctm: onCreate:")

            val nav = Intent(this, HomeActivity::class.java).apply {
                // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a
                // new one.
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
            startActivity(nav)
        }
        binding.ivTools.setOnClickListener {
            AdsHelper.log("pdf converter activity:  itemTools ctm: onCreate:")
            finish()
        }

        binding.recyclerView.layoutManager =
            object : GridLayoutManager(this, spanCount) {
                // Every grid cell gets a height of 1.75 times 0.3 of n, plus 10 px bottom and
                // right margins. For example, n = 1000 gives an item width of 300 and a height of
                // 525.
                override fun f(y_: androidx.recyclerview.widget.Y_2?): Boolean {
                    val itemWidth = n * 0.3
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
        // Every selection change redraws all items and updates selectionMode, which onBackPressed
        // reads.
        val onSelectionChangedRef: (Boolean) -> Unit = ::onSelectionChanged
        val selectionCallback = { selected: Boolean ->
            adapter.notifyDataSetChanged()
            onSelectionChangedRef(selected)
        }
        val keyProvider = A0.h_2(recyclerView)
        val detailsLookup = Z7.f_2(recyclerView)
        val storage = U3.c_2(28)
        val builder = U7.d_2(recyclerView, keyProvider, detailsLookup, storage)
        val predicate = adapter.selectionPredicate
        a4.u0_2.h(predicate != null)
        builder.e = predicate
        val builderKeyProvider = builder.g as A0.h_2
        val selectionId = builder.j as String
        val builderStorage = builder.b as U3.c_2
        val tracker = c1.c_2(selectionId, builderKeyProvider, predicate, builderStorage)
        val builderRecyclerView = builder.a as RecyclerView
        val postCallback = L.p_2(builderRecyclerView, 3)
        val builderAdapter = builder.d as androidx.recyclerview.widget.M_2
        Z7.g_2(tracker, builderKeyProvider, builderAdapter, postCallback)
        builderAdapter.registerAdapterDataObserver(tracker.f)
        val autoScroller = E5.a_2()
        autoScroller.c = Z7.f_2(builderRecyclerView)
        autoScroller.a = 0.125f
        autoScroller.d = B0.b_2(autoScroller, 19)
        val gestureRouter = c1.g_2()
        val gestureDetector = GestureDetector(builder.i as Context, gestureRouter)
        val gestureHelper = c1.h_2(
            tracker,
            builder.e as com.bumptech.glide.e_2,
            A.f_2(builderRecyclerView),
            autoScroller,
            builder.f as B7.i
        )
        val eventBackstop = c1.d_2()
        val gestureInterceptor = c1.d_2(gestureDetector, 2)
        val toolHandlers = c1.d_2()
        val disallowIntercept = c1.f_2()
        val fingerHandler = c1.d_2(disallowIntercept, 0)
        toolHandlers.f(1, fingerHandler)
        val touchListeners = builderRecyclerView.q
        touchListeners.add(eventBackstop)
        touchListeners.add(gestureInterceptor)
        touchListeners.add(toolHandlers)
        val resetManager = androidx.lifecycle.Y_2(4)
        val resetObserver = resetManager.c as c1.p_2?
        a4.u0_2.h(resetObserver != null)
        val trackerObservers = tracker.b
        trackerObservers.add(resetObserver)
        eventBackstop.f(0, resetManager.b as c1.o_2)
        resetManager.f(tracker)
        resetManager.f((builder.f as B7.i).d as c1.m_2)
        resetManager.f(gestureHelper)
        resetManager.f(gestureInterceptor)
        resetManager.f(eventBackstop)
        resetManager.f(toolHandlers)
        resetManager.f(disallowIntercept)
        resetManager.f(fingerHandler)
        builder.l = (builder.l as n5.a_2?) ?: n5.a_2(27)
        builder.k = (builder.k as p4.e_2?) ?: p4.e_2(27)
        builder.m = (builder.m as B3.e_2?) ?: B3.e_2(28)
        val touchHandler = c1.u_2(
            tracker,
            builder.g as A0.h_2,
            builder.h as Z7.f_2,
            builder.e as com.bumptech.glide.e_2,
            V4.Y_2(gestureHelper, 23),
            builder.l as n5.a_2,
            builder.k as p4.e_2,
            builder.c as U3.c_2,
            B0.b_2(builder, 18),
            V4.Y_2(disallowIntercept, 24)
        )
        val toolRouter = gestureRouter.a
        // Tool types listed in builder.n go to the touch handler, and those in builder.o go to the
        // mouse handler below.
        for (toolType in builder.n as IntArray) {
            toolRouter.s(toolType, touchHandler)
            eventBackstop.f(toolType, gestureHelper)
        }
        val mouseHandler = c1.k_2(
            tracker,
            builder.g as A0.h_2,
            builder.h as Z7.f_2,
            builder.m as B3.e_2,
            builder.k as p4.e_2,
            builder.c as U3.c_2
        )
        for (toolType in builder.o as IntArray) {
            toolRouter.s(toolType, mouseHandler)
        }
        eventBackstop.f(3, c1.n_2(builder.h as Z7.f_2, builder.l as n5.a_2, null))
        // The adapter gets the tracker before the selection observer is added, so the first
        // callback can already read it.
        adapter.tracker = tracker
        trackerObservers.add(Z7.g_2(adapter, selectionCallback, recyclerView))

        // Copying the launch intent's URIs touches storage, so it stays off the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            loadIntentUris(this@PDFConvertorActivity)
        }

        val pdfData = viewModel.pdfData
        pdfData.e(this@PDFConvertorActivity) {
            updateUiSafely()
        }
        binding.btnOpenWith.setOnClickListener(this)

        binding.ivAdd.setOnClickListener {
            startActivityForResult(
                Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
                21
            )
        }

        binding.ivDelete.setOnClickListener {
            // The dialog is kept in a field so loadIntentUris can write progress into it.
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

        ActivityHelper.setEnabled(this, true)

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request 342 covers storage. On denial, the ask is recorded under "permission_asked" and
        // the settings dialog is shown. On grant, the export dialog opens and any registered
        // callback runs.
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
                },
                {
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The pending action runs once and is then cleared, so a later resume does not repeat it.
        pendingAction?.invoke()
        pendingAction = null
        paused = false
    }

    /**
     * Runs on the IO dispatcher. Dialog text and the view model update are switched to Main. When
     * the intent has clipData, it is used and intent.data is ignored.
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
                    // Shows progress as "k/n", e.g. "2/5" while copying the second of five items.
                    // The dialog field is set only by the delete button, so this usually does
                    // nothing.
                    activity.dialog?.setMessage("${clipItemIndex + 1}/$clipDataIntentLength")
                }
                if (uri != null) {
                    // A failed or null copy is skipped, and the loop continues with the next item.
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
     * updateUris is still called on Main when the list ends up empty.
     */
    fun processIntent(data: Intent?, isViewType: Boolean) {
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
                viewModel.updateUris(*inputList.toTypedArray())
            }
        }
    }

    fun renameFile(sourceFile: File, fileName: String) {
        pendingAction = {}
        AppState.fileName = fileName
        viewModel.updateName(fileName) { refreshUi() }
    }

    /**
     * runOnUiThread only posts or runs the block, so the catch sees errors from scheduling it, not
     * from refreshUi itself.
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
        runOnUiThread {
            // With no data or no name, the title is set to empty text.
            binding.tvTitle.text = (viewModel.pdfData.d() as PDFData?)?.name
        }
    }

    fun showExportDialog() {
        // Without loaded pdfData, nothing is shown and the quota count is left unchanged.
        val data = viewModel.pdfData.d() as PDFData? ?: return

        val convertQuotaLimit = RemoteConfig.getInstance().getLong("convert_quota_limit")

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The count is incremented and saved before the quota check, so attempts that end in the
        // quota dialog also count. With a limit of 5, the 6th attempt is blocked unless the user
        // is premium.
        val count = prefs.getInt("exportQuota", 0) + 1
        prefs.edit().putInt("exportQuota", count).apply()

        if (count > convertQuotaLimit && !AdsHelper.isPremiumUser(this)) {
            Utils.showQuotaDialog(
                this,
                true,
                getString(R.string.quota_limit_reached_),
                getString(R.string.quota_limit_reached_v2),
                { },
                { }
            )
        } else {
            Utils.showNameDialog(
                this,
                getString(R.string.add_signature),
                data.name,
                getString(R.string.add_signature),
                getString(R.string.create)
            ) { name: String ->
                showInterstitialThen {
                    renameFile(File(data.path.orEmpty()), name)
                }
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Ads run on a counter. With inter_pdf_convert_show_count = 3, calls with convertAdCount at 0,
     * 1 and 2 only increment it and continue. The call at 3 resets it to 0 and shows the ad if one
     * is loaded. onComplete runs immediately when ads are removed, not loaded, or not yet due.
     */
    fun showInterstitialThen(onComplete: () -> Unit) {
        if (AdsHelper.isAdsRemoved(this)) {
            onComplete()
            return
        }
        val iconAdCounting = RemoteConfig.getInstance().getLong("inter_pdf_convert_show_count")
        if (Utils.convertAdCount >= iconAdCounting) {
            Utils.convertAdCount = 0
            val placement = AdPlacement.INTER_RESULT_SAVE_V43
            if (AdManager.isLoaded(placement)) {
                placement.adUnit.setFullScreenAdLoadingLayout(R.layout.layout_full_screen_ad_loading_premium_framed_v52)

                AdManager.showInterstitial(
                    this, placement,
                    onAdFailedToShow = { onComplete() },
                    onAdImpression = { },
                    onAdClosed = { onComplete() },
                    onAdClicked = { onComplete() })
            } else {
                onComplete()
            }
        } else {
            Utils.convertAdCount += 1
            onComplete()
        }
    }
}
