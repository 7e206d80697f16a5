package app.camera.listeners

import adapters.FunctionWrapper
import android.view.ViewTreeObserver
import androidx.appcompat.widget.b_2
import app.common.hasCameraPermission
import app.common.showMessageDialogWithDefaults
import bridges.FunctionBridge
import bridges.ProviderInitTask
import camera.CameraRuntime
import compat.ContextHelper
import concurrent.PendingFuture
import executors.ExecutorSource
import futures.FutureOps
import menu.CascadePopup
import menu.StandardPopup
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import provider.ProviderRegistry
import setup.CameraSetupStep
import tasks.FutureCompletionTask
import widget.DropdownPopup

/**
 * type decides what activity is cast to: 0 CameraActivity, 1 CascadePopup, 2 StandardPopup, 3 b_2,
 * otherwise DropdownPopup. A mismatched pair throws ClassCastException.
 */
class LayoutReadyListener(private val activity: Any?, private val type: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (type) {
            0 -> {

                // No camera permission: show a message dialog whose buttons close the screen
                if (!(activity as CameraActivity).hasCameraPermission()) {

                    (activity as CameraActivity).showMessageDialogWithDefaults(
                        message = activity.getString(R.string.app_name_requires_camera_permission),
                        btnCallback1 = CameraClickListener(activity, 5),
                        btnCallback2 = CameraClickListener(activity, 6)
                    )


                } else {
                    // Permission granted: reuse or create the shared init future, then continue on the main thread
                    val registry = ProviderRegistry.shared
                    // The read and the assignment happen under registry.lock, so concurrent
                    // callers share a single init future. Only the first caller creates a
                    // CameraRuntime.
                    var initFuture: PendingFuture?
                    synchronized(registry.lock) {
                        initFuture = registry.initFuture
                        if (initFuture == null) {
                            val runtime = CameraRuntime(activity)
                            initFuture = com.bumptech.glide.e_2.l(ProviderInitTask(10, registry, runtime))
                            registry.initFuture = initFuture
                        }
                    }
                    val setupStep = CameraSetupStep(activity, 1)
                    val mapper = FunctionWrapper(setupStep, 9)
                    val executor = ExecutorSource.direct()
                    // The mapping runs on a direct executor, on whichever thread completes the
                    // init future. The completion task is posted to the main executor because it
                    // runs on the UI side.
                    val transformed = FutureOps.transform(initFuture, FunctionBridge(mapper, 6), executor)
                    transformed.addListener(
                        FutureCompletionTask(1, activity, transformed),
                        ContextHelper.getMainExecutor(activity)
                    )
                }

                // remove listener after first call (avoid repeat layout callbacks)
                activity.binding.cameraPreview.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }

            // A non-modal cascade stays registered and follows layout changes. Its menus are
            // re-shown while the anchor is visible and dismissed once it is gone. Modal cascades
            // are left untouched.
            1 -> {
                val popup = activity as CascadePopup
                if (popup.isShowing()) {
                    val menus = popup.showingMenus
                    // Modality is judged from the first menu alone.
                    if (menus.size > 0 && !menus[0].window.modal) {
                        val anchor = popup.shownAnchorView
                        if (anchor != null && anchor.isShown) {
                            for (info in menus) {
                                info.window.show()
                            }
                        } else {
                            popup.dismiss()
                        }
                    }
                }
            }

            2 -> {
                val popup = activity as StandardPopup
                if (popup.isShowing()) {
                    val window = popup.popupWindow
                    if (!window.modal) {
                        val anchor = popup.shownAnchorView
                        if (anchor != null && anchor.isShown) window.show() else popup.dismiss()
                    }
                }
            }

            // Unlike types 1, 2 and the default, this case unregisters itself after one pass.
            3 -> {
                val view = activity as b_2
                if (!view.getInternalPopup().b()) {
                    val direction = view.getTextDirection()
                    val textAlignment = view.getTextAlignment()
                    view.f.j(direction, textAlignment)
                }
                val vto = view.getViewTreeObserver()
                vto?.removeOnGlobalLayoutListener(this)
            }

            else -> {
                val popupWindow = activity as DropdownPopup
                val anchor = popupWindow.anchorView
                // The anchor must be attached and partly on screen. getGlobalVisibleRect also
                // writes into visibleRect.
                val isAnchorViewValid: Boolean =
                    anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(popupWindow.visibleRect)

                if (isAnchorViewValid) {
                    // Width is recomputed before showing because the layout pass may have resized
                    // the anchor.
                    popupWindow.computeContentWidth()
                    popupWindow.show()
                } else {
                    popupWindow.dismiss()
                }
            }
        }
    }
}
