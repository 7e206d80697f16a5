/*
 * Home screen that keeps two PDF lists: mAdapter, built on PDFCreationHolder rows, and
 * mPdfAdapter, which holds the device PDFs gathered in viewModel.pdfDeviceList. onCreate binds
 * views and attaches numbered handler objects to clicks, observers and process-wide slots in
 * CallbackHolder, ActivityLauncher and HomeDualCallback. Below Android 11 with storage access, it
 * then starts a scan. A scan runs scanPdfFiles on an IO coroutine, then refreshes the list and
 * empty text on the main thread. collectPdfFiles walks directories into the shared list and calls
 * generateThumbnails at intervals, which renders JPEG previews into filesDir/thumbnails. Ads are
 * wired throughout: an app-open ad at start, an exit ad, an interstitial counted by docOpenCount,
 * and teardown of AdManager's maps in onDestroy.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home

import ads.AdConfigHolder
import app.ads.AdHelper
import ads.AdLoadListener
import ads.AdManager
import app.ads.AdPlacement
import ads.AppOpenAdHolder
import app.ads.BannerAdState
import app.ads.HomeAdLoadAction
import app.ads.NativeAdState
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.premium.PremiumActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseLocaleActivity
import callbacks.CallbackRegistry
import app.camera.CameraLauncher
import runnables.ScanLogRunnable
import com.bumptech.glide.e_2
import app.common.CallbackHolder
import app.common.adLoader
import app.common.adTracker
import app.common.docOpenCount
import app.common.handleCameraPermissionResult
import app.common.hasCameraPermission
import app.common.hasStoragePermissions
import app.common.hideView
import app.common.isBelowAndroid11
import app.common.requestStoragePermissions
import app.common.showRatingDialog
import app.common.showView
import databinding.ActivityBinding
import databinding.DialogTitleBinding
import document.PdfDocument
import events.HomeEvents
import app.iap.exitdialog.ExitDiscountDialog
import app.iap.exitdialog.IapExitDialogFragment
import homescreen.AdCloseAction
import homescreen.AdLayoutCallback
import app.home.CheckedChangeHandler
import homescreen.ConsumeClickListener
import app.home.FrameLayoutCallback
import app.home.HomeActionHandler
import homescreen.HomeActivityLauncherHelper
import app.home.HomeSetupAction as HomeCallback
import app.home.HomeDialogRunnable as HomeCallbackRunnable
import app.home.HomeClickListener
import app.home.HomeCallback3 as HomeEventListener
import app.home.HomeResultHandler as HomeResultCallback
import app.documents.DocumentOpener
import app.home.HomeDualCallback
import app.home.HomeResultHandler
import app.home.UpdatePdfDataCoroutine
import app.home.ImagesSelectResultHandler
import app.home.scanPdfFiles
import app.home.RefreshPdfListCoroutine
import app.home.PaywallSliderAdapter
import homescreen.PdfFilesAdapter
import app.home.PromoType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.ActivityLauncher
import app.camera.listeners.DialogTextUpdater
import listeners.TabPageChangeListener
import loading.LoadingHelper
import localization.LocaleManager
import localization.LocaleUtils
import logs.LogHelper
import app.model.PdfDeviceItem
import paywall.PaywallVariant
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import app.remoteconfig.RemoteConfig
import pdf.render.PdfPageUtils
import runnables.UiRunnable
import sorting.ItemComparator
import tabs.PageTitleProvider
import app.convertor.tasks.ObserverFunctionAdapter
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Locale

/**
 * Most members are public so the numbered handler objects (HomeClickListener, HomeActionHandler
 * and the rest), which receive this activity, can read and change them.
 */
class HomeActivity : BaseLocaleActivity() {
    var permissionDialog: AlertDialog? = null
    /**
     * Counts PDFs found by collectPdfFiles since the last thumbnail pass. It is a field, so the
     * count carries over from one scan to the next.
     */
    var pendingCount = 0
    /**
     * Set true in onPause and false in onResume.
     */
    var paused = false
    /**
     * Holds the ads_are_off preference as read once in onCreate. A later change of the switch does
     * not update this field here.
     */
    var adsEnabled = false
    /**
     * The three query fields are filled in onCreate. Being lateinit, reading any of them before
     * onCreate throws.
     */
    lateinit var queryProjection: Array<String>
    lateinit var querySelection: String
    lateinit var querySortOrder: String
    var loadingDone = false
    var progressDialog: AlertDialog? = null
    var bannerHelper: DialogTextUpdater? = null
    var dialogHelper: DialogTitleBinding? = null
    var drawerState: IapExitDialogFragment? = null
    lateinit var binding: ActivityBinding
    /**
     * Time of the last back press that reached the rated-user branch of showExitPopup. It is
     * compared against a 2000 ms window there.
     */
    var lastBackPressTime: Long = 0
    /**
     * Starts false, so applyLayoutDirection changes nothing unless this is set true before
     * onCreate calls it.
     */
    var needsLayoutDirection = false
    lateinit var mAdapter: PdfFilesAdapter
    lateinit var mPdfAdapter: PdfFilesAdapter
    var isLoaded = false
    var pendingRefresh = false
    var pendingStoragePermission = false
    /**
     * importJob and loadJob run in plain CoroutineScopes not tied to the lifecycle. Each is
     * cancelled before being replaced and again in onDestroy.
     */
    var importJob: Job? = null
    var loadJob: Job? = null
    /**
     * Cleared at the start of every generateThumbnails pass. Setting it true while a pass runs
     * skips the rest of that pass's items.
     */
    var thumbnailsCancelled = false
    var pendingRestore = false

    var promoType = PromoType.BECOME_PREMIUM
    /**
     * All three launchers are registered while the activity is constructed, as
     * registerForActivityResult requires. Each gets HomeResultCallback with its own index: 2 here,
     * 0 and 1 below.
     */
    val fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultCallback(this, 2))
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultCallback(this, 0))
    /**
     * The factory comes from HomeCallback(this, 2) and is cast to ViewModelProvider.Factory; the
     * cast throws if that call returns anything else.
     */
    val viewModel: HomeVM by viewModels { HomeCallback(this, 2).invoke() as ViewModelProvider.Factory }
    val showFirstTab = true
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), HomeResultCallback(this, 1))
    /**
     * Queue handed to ActivityLauncher.launchActivity on the next onResume and then emptied.
     */
    val pendingIntents = ArrayList<String>()
    // Not BaseLocaleActivity.getLocaleManager(): a second manager, kept under its own JVM name.
    @get:JvmName("homeLocaleManager")
    val localeManager: LocaleManager by lazy { HomeCallback(this, 3).invoke() as LocaleManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must be inflated and set before anything below touches binding's views.
        super.onCreate(savedInstanceState)
        binding = ActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both event observers are bound to this activity's lifecycle, so they stop delivering
        // once it is destroyed.
        HomeEvents.refreshEvent.observe(this, HomeActionHandler(this, 0))
        HomeEvents.updateEvent.observe(this, HomeActionHandler(this, 1))
        applyLayoutDirection()

        // A missing ads_are_off preference counts as false.
        adsEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.ads_are_off), false)

        binding.menu.popupItem.setOnClickListener(HomeClickListener(this, 15))
        binding.menu.premiumItem.setOnClickListener { startActivity(Intent(this, PremiumActivity::class.java)) }
        binding.btnDocScan.setOnClickListener(HomeClickListener(this, 1))
        binding.btnImportImages.setOnClickListener(HomeClickListener(this, 9))
        binding.rvCreatedFiles.layoutManager = LinearLayoutManager(this@HomeActivity, LinearLayoutManager.VERTICAL, false)
        // This adapter is built on PDFCreationHolder rows; HomeActionHandler 5 and 6 are its two
        // callbacks.
        mAdapter = PdfFilesAdapter(
                PDFCreationHolder::class.java,
                HomeActionHandler(this, 5),
                HomeActionHandler(this, 6)
        )
        binding.rvCreatedFiles.adapter = mAdapter

        binding.rvUserFiles.layoutManager = LinearLayoutManager(this@HomeActivity, LinearLayoutManager.VERTICAL, false)
        // The device-file adapter has the same structure, built on PDFDeviceFilesHolder rows, with
        // handlers 7 and 8.
        mPdfAdapter = PdfFilesAdapter(
                PDFDeviceFilesHolder::class.java,
                HomeActionHandler(this, 7),
                HomeActionHandler(this, 8)
        )
        binding.rvUserFiles.adapter = mPdfAdapter
        binding.btnOpenFile.setOnClickListener(HomeClickListener(this, 10))

        updatePremiumBadge()
        binding.premiumButton.setOnClickListener(HomeClickListener(this, 11))
        binding.btnSearch.setOnClickListener(HomeClickListener(this, 12))
        binding.btnFiles.setOnClickListener(HomeClickListener(this, 13))
        binding.scanLayout.setOnClickListener(HomeClickListener(this, 2))
        binding.menu.importItem.setOnClickListener(HomeClickListener(this, 3))
        binding.menu.detachItem.setOnClickListener(HomeClickListener(this, 4))
        binding.menu.analyzeItem.setOnClickListener(HomeClickListener(this, 5))
        binding.menu.btnCloseMenu.setOnClickListener(HomeClickListener(this, 6))
        binding.menu.allFilesItem.setOnClickListener(HomeClickListener(this, 7))
        binding.menu.permissionItem.setOnClickListener(HomeClickListener(this, 8))
        binding.menu.menuContainer.setOnClickListener(ConsumeClickListener())

        // On Android 11 (API 30) and later, the tab strip is replaced by showFilesOnlyLayout.
        // Older versions get two tabs titled from R.string.scanned and R.string.files.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showFilesOnlyLayout()
        } else {
            val tabTitles = arrayOf(getString(R.string.scanned), getString(R.string.files))
            binding.viewPager.setPageTitleCallBack(PageTitleProvider(tabTitles, 6))
            binding.tlFiles.setViewPager(binding.viewPager)
            binding.tlFiles.setOnPageChangeListener(TabPageChangeListener(this, 1))
        }

        val premiumPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The menu's premium entry is hidden only when the boolean stored under the R.string.pdf
        // key is true; a missing key shows it.
        binding.menu.premiumItem.visibility = if (!premiumPrefs.getBoolean(getString(R.string.pdf), false)) View.VISIBLE else View.GONE

        // From Android 11 the menu offers the all-files entry in place of the permission entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.menu.permissionItem.visibility = View.GONE
            binding.menu.allFilesItem.visibility = View.VISIBLE
        }

        binding.menu.tvRating.text = getString(R.string.mod_info, "4.6")

        val adsOffSwitch = binding.menu.adsOffSwitch
        // The switch starts from the same ads_are_off preference as adsEnabled. Changes go to
        // CheckedChangeHandler(this, 0).
        adsOffSwitch.isChecked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.ads_are_off), false)
        adsOffSwitch.setOnCheckedChangeListener(CheckedChangeHandler(this, 0))
        viewModel.allData.observe(this, HomeActionHandler(this, 4))

        // Describes a MediaStore query: the MIME type and file-path columns of PDFs, newest first
        // by DATE_ADDED.
        queryProjection = arrayOf(MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATA)
        querySelection = MediaStore.Files.FileColumns.MIME_TYPE + " IN ('application/pdf')"
        querySortOrder = MediaStore.Files.FileColumns.DATE_ADDED + " DESC"

        // Only below Android 11 is permission checked here. With access, a scan starts and the
        // banner is hidden; without it, the banner is shown.
        if (isBelowAndroid11()) {
            if (hasStoragePermissions()) {
                startScan()
                hideView(binding.permissionNotAllowed)
            } else {
                showView(binding.permissionNotAllowed)
            }
        }

        // These slots are process-wide and overwritten on every onCreate, so they always point at
        // the latest HomeActivity instance.
        CallbackHolder.createdCallback = HomeActionHandler(this, 3)
        CallbackHolder.resultCallback = HomeResultHandler(this, 0)
        CallbackHolder.refreshCallback = HomeCallback(this, 4)
        CallbackRegistry.homeCallback = HomeEventListener(this, 0)
        CallbackHolder.loadCallback = HomeCallback(this, 5)
        // A lambda, so ad eligibility is checked again at each call rather than fixed now.
        CallbackHolder.shouldShowAd = { !AdHelper.isAdsRemoved(this) && CallbackHolder.canShowAds(this) }
        // Launched in lifecycleScope on the IO dispatcher, so the database update stops if the
        // activity is destroyed first.
        CallbackHolder.onCreationSeen = { pdf -> lifecycleScope.launch(Dispatchers.IO) { UpdatePdfDataCoroutine(this@HomeActivity, pdf).run() } }
        CallbackHolder.onDeviceFileSeen = { item, _ -> markDeviceFileSeen(item) }
        CallbackHolder.selectCallback = { item, _ -> markDeviceFileSeen(item) }
        HomeDualCallback.onOpenDeviceFile = HomeDualCallback(this, 1)
        // A creation opens only after the interstitial gate. Its id is passed only when
        // isAppOutput is true, otherwise 0, together with the value 990.
        HomeDualCallback.onOpenCreation = { path, id, isAppOutput ->
            showInterAdThen { DocumentOpener.open(this, Uri.fromFile(File(path)), if (isAppOutput) id else 0, 990) }
        }

        val adManager = AdManager.instance
        val appOpenPlacement = AdPlacement.APP_OPEN_AD_V43
        // The loading layout is set on the placement's config before the app-open ad is shown.
        appOpenPlacement.adConfig.setFullScreenAdLoadingLayout(R.layout.ad_loading_full_screen)
        AdManager.showAppOpenAd(adManager, this, appOpenPlacement)

        if (!AdHelper.isAdsRemoved(this) && CallbackHolder.canShowAds(this)) {
            val exitPlacement = AdPlacement.NATIVE_EXIT_V43
            val adConfig = exitPlacement.adConfig
            // native is set as the default before the remote value is fetched. A fetched type
            // other than banner or native loads no exit ad.
            adConfig.adType = "native"
            val adType = adConfig.fetchAdConfigFromRemote("NATIVE_EXIT_V43").adType
            if (adType == "banner") {
                // The banner and native branches both build HomeAdLoadAction, differing only in
                // argument order.
                AdHelper.attachAd(exitPlacement, AdHelper.onActivityResumed(this, HomeAdLoadAction(exitPlacement, this, adManager)))
            } else if (adType == "native") {
                AdHelper.attachAd(exitPlacement, AdHelper.onActivityResumed(this, HomeAdLoadAction(exitPlacement, adManager, this)))
            }
        }

        if (!showFirstTab) {
            binding.viewPager.setCurrentItem(1)
        }

        // Preloads the document-open interstitial once the open count has reached the remote threshold.
        if (docOpenCount >= RemoteConfig.getInstance().getLong("inter_doc_open_show_count")) {
            // Loads the same INTER_DOC_OPEN_V43 placement that showInterAdThen later shows.
            adManager.loadFullScreenAd(this, AdPlacement.INTER_DOC_OPEN_V43, null, AdLoadListener(null, 0), null)
        }

        // Process-wide launcher hooks, replaced on each onCreate like the CallbackHolder slots.
        ActivityLauncher.activityListener = HomeActivityLauncherHelper(this)
        ActivityLauncher.activityCallback = HomeResultHandler(this, 1)

        val paywallSlider = binding.menu.paywallSlider
        paywallSlider.setSliderAdapter(PaywallSliderAdapter(1))
        // The paywall slider auto-cycles in direction 0 every 3 seconds, reporting page changes to
        // HomeResultCallback(this, 3).
        paywallSlider.setAutoCycleDirection(0)
        paywallSlider.setScrollTimeInSec(3)
        paywallSlider.setCurrentPageListener(HomeResultCallback(this, 3)::onIndexSelected)
        paywallSlider.startAutoCycle()

        adTracker = HomeActionHandler(this, 9)
        binding.menu.paywallSlider.setOnClickListener(HomeClickListener(this, 14))
    }

    override fun onResume() {
        super.onResume()
        // The two action buttons are re-enabled on every return to the screen.
        binding.tvTitle.setText(R.string.pdf_converter)
        binding.btnImportImages.isEnabled = true
        binding.btnDocScan.isEnabled = true
        updateEmptyView()
        // Queued launches run before any refresh and the queue is emptied, so each entry launches
        // only once.
        if (pendingIntents.isNotEmpty()) {
            ActivityLauncher.launchActivity(this, 0, pendingIntents, 1)
            pendingIntents.clear()
        }
        // With pendingRefresh set and storage access, the list is rescanned if
        // CallbackHolder.pendingFlag is set, otherwise only re-sorted with ItemComparator(6).
        // pendingRefresh is cleared even when access is still missing.
        if (pendingRefresh) {
            if (hasStoragePermissions()) {
                if (CallbackHolder.pendingFlag) {
                    // The flag is cleared before scanning so a later onResume does not start the
                    // scan again.
                    CallbackHolder.pendingFlag = false
                    startScan()
                } else {
                    mPdfAdapter.setData(viewModel.pdfDeviceList.sortedWith(ItemComparator(6)))
                }
                binding.permissionNotAllowed.visibility = View.GONE
            }
            pendingRefresh = false
        } else {
            if (CallbackHolder.pendingFlag) {
                CallbackHolder.pendingFlag = false
                binding.permissionNotAllowed.visibility = View.GONE
                startScan()
            }
        }
        paused = false
        // Called a second time because the adapters may have changed in the branches above.
        updateEmptyView()
        // While the no-file text shows, the ad container is hidden.
        if (binding.tvNoFile.visibility == View.VISIBLE) {
            hideView(binding.adContainer)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request code before the switch below.
        binding.btnImportImages.isEnabled = true
        binding.btnDocScan.isEnabled = true
        when (requestCode) {
            // Request 21 imports with isDocument false. If the device list is still empty
            // afterwards, it also checks storage access.
            21 -> if (resultCode == Activity.RESULT_OK) {
                LoadingHelper.setLoading(this, false)
                importSelectedFiles(data, false)
                if (pendingStoragePermission) {
                    if (mPdfAdapter.itemCount == 0) checkStorageAccess()
                    pendingStoragePermission = false
                }
            }

            // Request 34964 imports the selection with isDocument true.
            34964 -> if (resultCode == Activity.RESULT_OK) {
                LoadingHelper.setLoading(this, false)
                importSelectedFiles(data, true)
            }

            // Request 1010 rechecks storage access. If granted, it resets the empty view and
            // scans; otherwise it asks again, passing whether permission_asked was stored.
            1010 -> if (hasStoragePermissions()) {
                hideView(binding.permissionNotAllowed)
                binding.tvNoFile.text = getString(R.string.home_no_file)
                hideView(binding.adContainer)
                showView(binding.tvNoFile)
                startScan()
            } else {
                val permissionAsked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("permission_asked", false)
                requestStoragePermissions(permissionAsked)
            }

            // Request 343 opens the camera only once camera permission is held.
            343 -> if (hasCameraPermission()) CameraLauncher.openCamera(this)
        }
    }

    private fun applyLayoutDirection() {
        // One-shot: the flag is cleared first, so later calls do nothing.
        if (needsLayoutDirection) {
            needsLayoutDirection = false
            // Makes sure the lazy locale manager is created before the locale is read.
            localeManager
            // A saved locale takes priority. Without one, the default is saved, so later reads
            // find a stored value.
            var locale = LocaleUtils.getDefaultLocale(this)
            val savedLocale = LocaleUtils.getSavedLocale(this)
            if (savedLocale != null) {
                locale = savedLocale
            } else {
                LocaleUtils.saveLocale(this, locale)
            }
            val langCode = locale.toString()

            Log.d("TAG", "applyLayoutDirection: selectedLanguage=$langCode")

            // The whole locale string is compared. "ar" gives right-to-left, while a value with a
            // region, such as "ar_EG", gives left-to-right.
            if (listOf("ar", "iw", "fa").contains(langCode)) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request 342 with storage granted: a pending picker request opens the file picker
            // first, then the UI is reset and checkStorageAccess runs.
            342 -> if (hasStoragePermissions()) {
                if (pendingStoragePermission) {
                    CallbackHolder.openFilePicker(this)
                    pendingStoragePermission = false
                }
                hideView(binding.permissionNotAllowed); hideView(binding.adContainer); showView(binding.tvNoFile); checkStorageAccess()
            } else {
                // A refusal records permission_asked, which later requestStoragePermissions calls
                // receive.
                val p = PreferenceManager.getDefaultSharedPreferences(this)
                p.edit().putBoolean("permission_asked", true).apply()
            }

            // grantResults is empty when the request was interrupted, so only the first result is
            // read, and only when present.
            343 -> if (grantResults.isNotEmpty() && requestCode == 343) {
                handleCameraPermissionResult(grantResults[0], HomeCallback(this, 0), HomeCallback(this, 1))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d("Mainlifecycle", "onStart")
    }

    override fun onRestart() {
        super.onRestart()
        Log.d("Mainlifecycle", "onRestart")
    }

    override fun onPause() {
        super.onPause()
        paused = true
        Log.d("Mainlifecycle", "onPause")
    }

    override fun onDestroy() {
        // Releases process-wide ad state before super.onDestroy. Native ads are destroyed and
        // nulled, banner views destroyed, and both request maps emptied.
        val adManager = AdManager.instance
        val nativeAds = adManager.nativeAds
        for (entry in nativeAds.entries) {
            val value = entry.value as NativeAdState?
            if (value != null) {
                value.nativeAd?.destroy()
                value.nativeAd = null
            }
        }
        nativeAds.clear()
        val bannerAds = adManager.bannerAds
        for (entry in bannerAds.entries) {
            val value = entry.value as BannerAdState?
            value?.adView?.destroy()
        }
        bannerAds.clear()
        adManager.adRequests.clear()
        adManager.pendingRequests.clear()
        val appOpenAds = adManager.appOpenAds
        for (entry in appOpenAds.entries) {
            val value = entry.value as AppOpenAdHolder?
            if (value != null && value.adConfig.isAppOpenAdAppLevel) {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(value.lifecycleObserver)
            }
        }
        appOpenAds.clear()
        super.onDestroy()
        Log.d("Mainlifecycle", "onDestroy: ")
        // After super.onDestroy, pending work is stopped: the loading dialog is dismissed via a
        // posted runnable, and the import and scan jobs are cancelled.
        dismissLoading()
        importJob?.cancel()
        loadJob?.cancel()
    }

    fun startScan() {
        // Cancelling the previous scan keeps at most one scan job referenced by loadJob.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            scanPdfFiles()
            // Adapter refresh and empty-view updates touch views, so they run on the main thread
            // after the IO scan finishes.
            withContext(Dispatchers.Main) {
                RefreshPdfListCoroutine(this@HomeActivity).run()
                updateEmptyView()
            }
        }
    }

    /**
     * Depth-first walk. Subdirectories are fully visited before the loop moves on. Unreadable
     * folders, whose listFiles is null, and empty folders are skipped.
     */
    fun collectPdfFiles(dir: File) {
        if (dir.isDirectory && dir.listFiles() != null) {
            val files: Array<File> = dir.listFiles()
            if (files.isNotEmpty()) {
                for (file in dir.listFiles()) {
                    if (file.isDirectory) {
                        collectPdfFiles(file)
                        continue
                    }
                    if (file.isFile) {
                        // Each regular file, PDF or not, posts a ScanLogRunnable to the UI thread.
                        runOnUiThread(ScanLogRunnable(file, 18))
                        // The match ignores case under Locale.ROOT, so both a.pdf and A.PDF are
                        // accepted.
                        if (file.name.lowercase(Locale.ROOT).endsWith(".pdf")) {
                            val name = file.name
                            val uri = Uri.fromFile(file)
                            val lastModified = file.lastModified()
                            val title = e_2.p(file)
                            val pdfDeviceList = viewModel.pdfDeviceList
                            val thumbnailPath = getThumbnailPath(file)
                            // The isNew value comes from isAlreadyConverted: 1 for an unseen app
                            // output, otherwise 0.
                            val isNew = isAlreadyConverted(file.nameWithoutExtension, uri.path)
                            // Items are appended to the view model's shared list, which
                            // generateThumbnails and onResume read.
                            pdfDeviceList.add(PdfDeviceItem(uri, name, title, lastModified, thumbnailPath, isNew))

                            // Every tenth PDF triggers the pending ad loader and a thumbnail pass.
                            if (pendingCount == 10) {
                                adLoader?.invoke()
                                generateThumbnails()
                                pendingCount = 0
                            }
                            pendingCount++
                            LogHelper.logger.debug()
                        }
                    }
                }
            }
        }
    }

    fun generateThumbnails() {
        // A scan that found nothing still shows its (empty) list, so no rows of an earlier scan stay.
        if (viewModel.pdfDeviceList.isEmpty()) return runOnUiThread(HomeCallbackRunnable(this, 3))
        lifecycleScope.launch(Dispatchers.Main) {
            delay(50)
        }

        // Clearing the flag lets a new pass run even if an earlier one was cancelled.
        thumbnailsCancelled = false
        runOnUiThread(UiRunnable(22))

        // Iterates a copy, so items added by a running scan do not break the iteration. Entries
        // are then read from the live list, guarded by its current size.
        ArrayList(viewModel.pdfDeviceList)
                .forEachIndexed { index, pdf ->
                    if (!thumbnailsCancelled) {
                        if (index < viewModel.pdfDeviceList.size) {
                            val item = viewModel.pdfDeviceList[index]
                            try {
                                // Device items hold file URIs, so the URI path is the file path; a
                                // null path throws and is caught below.
                                val file = File(item.uri.path!!)
                                generateThumbnail(file)
                                // The path is recomputed and stored even when rendering failed, as
                                // getThumbnailPath only builds a name.
                                item.thumbnailPath = getThumbnailPath(file)
                            } catch (e: Exception) {
                                LogHelper.logger.error()
                            }

                            // Indices 0, 20, 40 and so on post HomeCallbackRunnable(this, 2) to
                            // the UI thread during the pass.
                            if (index % 20 == 0) {
                                runOnUiThread(HomeCallbackRunnable(this, 2))
                                LogHelper.logger.debug()
                            }
                        }
                        LogHelper.logger.debug(pdf.name)
                    }
                }

        // The same runnable as the empty-list case is posted once the loop ends.
        runOnUiThread(HomeCallbackRunnable(this, 3))
        LogHelper.logger.debug()

        CallbackHolder.scanCallback = null
    }

    fun getThumbnailPath(file: File): String {
        // mkdir makes one level, which is enough because filesDir already exists.
        val folder = File("$filesDir/thumbnails")
        if (!folder.exists()) folder.mkdir()
        // Built from the parent folder name and base name: /storage/Download/report.pdf gives
        // thumbnails/Download_report_thumbnail.jpg. A file with no parent throws here.
        val thumbnail = File(folder, "${file.parentFile!!.name}_${file.nameWithoutExtension}_thumbnail.jpg")
        return thumbnail.path
    }

    /**
     * Returns 1 only when the file sits directly in <output path>/1MBConvertor and its record,
     * found by name or name plus ".pdf", has isNew 1; otherwise 0. A null path throws.
     */
    fun isAlreadyConverted(name: String, path: String?): Int {
        val parentFile = File(path!!).parentFile
        val outputPath = CallbackHolder.getOutPutFile(application as PDFConvertorApp)
        // A null output path leaves folder null, so no parent compares equal and the result is 0.
        val outputFolder = if (outputPath != null) File(outputPath + "/1MBConvertor") else null
        var folder: File? = null
        if (outputFolder != null) {
            folder = File(outputFolder.path)
        }
        var isNew = 0
        if (parentFile == folder) {
            if (viewModel.searchByName(name)?.isNew ==
                    1 || viewModel.searchByName("$name.pdf")?.isNew == 1
            ) {
                isNew = 1
            }
        }
        return isNew
    }

    fun generateThumbnail(file: File) {
        LogHelper.logger.debug()
        // Missing files and files under 100 bytes are skipped and get no thumbnail.
        if (file.exists() && file.length() >= 100L) {
            var descriptor: ParcelFileDescriptor? = null
            try {
                val pdfPageUtils = PdfPageUtils(this@HomeActivity)
                descriptor = ParcelFileDescriptor.open(
                        file, ParcelFileDescriptor.MODE_READ_ONLY
                )
                val doc = pdfPageUtils.newDocument(
                        descriptor, PdfDocument(file.path, null, true)
                )
                pdfPageUtils.openPage(doc)
                val width = pdfPageUtils.getPageWidth(doc)
                val height = pdfPageUtils.getPageHeight(doc)
                // The bitmap is sized to the page's width and height. A large page may raise
                // OutOfMemoryError, which the Error catch below absorbs.
                val createdImage = Bitmap.createBitmap(
                        width, height, Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(createdImage)
                // White fill so areas the render leaves transparent come out white in the JPEG.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(createdImage, 0f, 0f, null)
                pdfPageUtils.renderPageBitmap(doc, createdImage, 0, 0, 0, width, height)
                // The document is closed before the file write, once the page is in the bitmap.
                pdfPageUtils.closeDocument(doc)
                val f = File(getThumbnailPath(file))
                // Any older thumbnail at the same path is deleted before writing.
                if (f.exists()) {
                    f.delete()
                }
                val out = FileOutputStream(f)
                // JPEG at quality 50.
                createdImage.compress(Bitmap.CompressFormat.JPEG, 50, out)
                out.close()
            } catch (e: Error) {
                LogHelper.logger.error()
            } catch (e: Exception) {
                LogHelper.logger.error()
            } finally {
                // Closing the renderer closed it already; a locked or broken file leaves it open.
                descriptor?.close()
            }
        }
    }

    fun checkStorageAccess() {
        // Does nothing on Android 11 and later. Below that, it scans with access or requests it
        // otherwise.
        if (isBelowAndroid11()) {
            if (hasStoragePermissions()) {
                startScan()
                hideView(binding.permissionNotAllowed)
            } else {
                val permissionAsked = PreferenceManager.getDefaultSharedPreferences(this)
                        .getBoolean("permission_asked", false)
                requestStoragePermissions(permissionAsked)
            }
        }
    }

    fun updateEmptyView() {
        // With access, page 0 shows the text when the device list is empty, other pages when the
        // creations list is empty. Without access only page 1 is checked and page 0 keeps its
        // state.
        val hasPermission = hasStoragePermissions()
        if (hasPermission) {
            val tv = binding.tvNoFile
            if (binding.viewPager.getCurrentItem() == 0) {
                if (mPdfAdapter.getItemCount() == 0) {
                    tv.setVisibility(View.VISIBLE)
                } else {
                    tv.setVisibility(View.GONE)
                }
            } else {
                if (mAdapter.getItemCount() == 0) {
                    tv.setVisibility(View.VISIBLE)
                } else {
                    tv.setVisibility(View.GONE)
                }
            }
        } else if (binding.viewPager.getCurrentItem() == 1) {
            if (mAdapter.getItemCount() == 0) {
                binding.tvNoFile.setVisibility(View.VISIBLE)
            } else {
                binding.tvNoFile.setVisibility(View.GONE)
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes the permission view, showing the banner again, then the side menu.
        // Only then is e_2.s called with the exit-popup variant and HomeActionHandler(this, 2).
        if (binding.permissionView.visibility == View.VISIBLE) {
            binding.permissionView.visibility = View.GONE
            binding.permissionNotAllowed.visibility = View.VISIBLE
        } else {
            val menuContainer = binding.menu.menuContainer
            if (menuContainer.visibility == View.VISIBLE) {
                hideView(menuContainer)
            } else {
                e_2.s(this@HomeActivity, "exit_paywall_discount_popup_display", PaywallVariant.EXIT_POPUP, HomeActionHandler(this, 2))
            }
        }
    }

    /**
     * Lets the companion's showExitPopup reach the real back behaviour, which onBackPressed here
     * replaces.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    fun loadNativeAd(layout: FrameLayout) {
        // With ads removed or not allowed, this loads nothing and leaves the layout as it is,
        // unlike loadSecondNativeAd.
        if (!AdHelper.isAdsRemoved(this) && CallbackHolder.canShowAds(this)) {
            val adManager = AdManager.instance
            val placement = AdPlacement.NATIVE_HOME_1_V43
            placement.adConfig.setNativeAdLayout(R.layout.ad_native_home)
            AdManager.loadInScreenAd(
                    placement, FrameLayoutCallback(layout, 2), adManager, layout, this,
                    FrameLayoutCallback(layout, 3), AdLayoutCallback(layout, 1)
            )
        }
    }

    fun loadBannerAd() {
        // Loads the native-banner placement into binding.adContainer, not into a passed layout.
        if (CallbackHolder.canShowAds(this) && !AdHelper.isAdsRemoved(this)) {
            Log.d("loadHomeAd", "loadHomeAd")
            val adManager = AdManager.instance
            val placement = AdPlacement.NATIVE_BANNER_HOME_V43
            placement.adConfig.setNativeAdLayout(R.layout.ad_native_banner_home)
            AdManager.loadInScreenAd(
                    placement, HomeCallback(this, 9), adManager, binding.adContainer, this,
                    HomeCallback(this, 10), HomeActionHandler(this, 10)
            )
        }
    }

    fun loadSecondNativeAd(layout: FrameLayout) {
        if (!AdHelper.isAdsRemoved(this) && CallbackHolder.canShowAds(this)) {
            val adManager = AdManager.instance
            val placement = AdPlacement.NATIVE_HOME_2_V43
            placement.adConfig.setNativeAdLayout(R.layout.ad_native_home)
            AdManager.loadInScreenAd(
                    placement, FrameLayoutCallback(layout, 0), adManager, layout, this,
                    FrameLayoutCallback(layout, 1), AdLayoutCallback(layout, 0)
            )
        } else {
            hideView(layout)
        }
    }

    fun showInterAdThen(action: () -> Any?) {
        // Counter gate. With a threshold of 3, calls at counts 0, 1 and 2 run the action and count
        // up. The 4th call, at count 3, shows the ad, resets to 0 and hands the action to
        // AdCloseAction instead of calling it here. A threshold of 0 shows the ad every time.
        if (docOpenCount >= RemoteConfig.getInstance().getLong("inter_doc_open_show_count")) {
            // adState is set false before the ad is requested.
            AdConfigHolder.instance.adState.value = false
            docOpenCount = 0
            val adManager = AdManager.instance
            val placement = AdPlacement.INTER_DOC_OPEN_V43
            placement.adConfig.setFullScreenAdLoadingLayout(R.layout.ad_loading_full_screen)
            adManager.showAd(this, placement, HomeCallback(this, 8)::invoke, AdCloseAction(this, action, 0)) {}
        } else {
            docOpenCount++
            action()
        }
    }

    private fun updatePremiumBadge() {
        // Both premium views are shown only to non-premium users.
        binding.premiumButton.visibility = if (!AdHelper.isPremiumUser(this)) View.VISIBLE else View.GONE
        binding.premiumIcon.visibility = if (!AdHelper.isPremiumUser(this)) View.VISIBLE else View.GONE
    }

    fun dismissLoading() {
        // Posted to the UI thread, so it can be called from any thread, including onDestroy.
        runOnUiThread(HomeCallbackRunnable(this, 4))
    }

    fun importSelectedFiles(intent: Intent?, isDocument: Boolean) {
        // With multiple selection the images come from clipData; otherwise the single data URI is
        // used. Their file paths are collected in list.
        val list = ArrayList<String>()
        // clipData is null when intent is null or holds only one item.
        val clipData = intent?.clipData
        // A new import cancels the one still running; handling runs on an IO coroutine.
        importJob?.cancel()
        importJob = CoroutineScope(Dispatchers.IO).launch {
            ImagesSelectResultHandler(this@HomeActivity, clipData, isDocument, list, intent).run()
        }
    }

    // A fresh app output was opened from the device list: its record is no longer new.
    private fun markDeviceFileSeen(item: PdfDeviceItem) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Looks up by title first, then by file name. If neither matches, nothing is updated.
            val pdf = viewModel.searchByName(item.title) ?: viewModel.searchByName(item.name)
            if (pdf != null) UpdatePdfDataCoroutine(this@HomeActivity, pdf.apply { isNew = 0 }).run()
        }
    }

    fun showFilesOnlyLayout() {
        // Hides the tabs and device-file list, fixes the pager on page 1 with
        // isUserIntercept(false), and swaps search for the files button.
        binding.tlFiles.visibility = View.GONE
        binding.rvUserFiles.visibility = View.GONE
        binding.viewPager.currentItem = 1
        binding.viewPager.isUserIntercept(false)
        binding.permissionView.visibility = View.GONE
        binding.permissionNotAllowed.visibility = View.GONE
        binding.btnFiles.visibility = View.VISIBLE
        binding.btnSearch.visibility = View.GONE
    }

    companion object {
        /**
         * With showIapDialog, only the discount dialog is shown. Otherwise a toast appears and one
         * of three paths runs: a rating dialog when the exit native ad is available, another for
         * users not yet rated, or a double-back exit. Example: presses at t and t+1500 ms exit; at
         * t+2500 ms the prompt shows again.
         */
        @JvmStatic
        fun showExitPopup(activity: HomeActivity, showIapDialog: Boolean) {
            if (showIapDialog) {
                val dialog = ExitDiscountDialog()
                dialog.show(activity.supportFragmentManager, "IapExitDialog")
            } else {
                Toast.makeText(activity, "Exit Popup", Toast.LENGTH_SHORT).show()
                if (AdManager.instance.isAdAvailable(AdPlacement.NATIVE_EXIT_V43)) {
                    activity.showRatingDialog(false, true, false, R.string.rate_the_app, R.string.not_easy, R.string.rate_the_app, HomeCallback(activity, 6), true)
                } else {
                    val p = PreferenceManager.getDefaultSharedPreferences(activity)
                    val isRated = p.getBoolean("is_rated_before", false)
                    if (!isRated) {
                        activity.showRatingDialog(true, true, true, R.string.rate_the_app, R.string.drop_feedback, R.string.rate_the_app, HomeCallback(activity, 7), true)
                    } else {
                        if (activity.lastBackPressTime + 2000 > System.currentTimeMillis()) {
                            activity.superOnBackPressed()
                        } else {
                            Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show()
                        }
                        // Updated on every press in this branch, so each press restarts the 2000
                        // ms window.
                        activity.lastBackPressTime = System.currentTimeMillis()
                    }
                }
            }
            // e_2.F is called only on the non-dialog path.
            if (!showIapDialog) {
                e_2.F(activity, "exit_paywall_discount_popup_display", PaywallVariant.EXIT_POPUP)
            }
        }
    }
}
