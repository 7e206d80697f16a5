package app.home

import app.camera.CameraLauncher
import app.common.hideView
import app.common.showMessageDialogWithDefaults
import app.common.showView
import localization.LocaleManager
import app.ui.ViewModelFactory
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeVM

/**
 * Home setup steps chosen by actionIndex. Indices 2, 3 and 5 return a value; all others return
 * Unit.
 */
class HomeSetupAction(val activity: HomeActivity, val actionIndex: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        val homeActivity = activity

        when (actionIndex) {
            0 -> {
                val activity = homeActivity
                CameraLauncher.openCamera(activity)
            }

            1 -> {
                val activity = homeActivity
                activity.showMessageDialogWithDefaults(
                    title = activity.getString(R.string.alert),
                    negativeText = activity.getString(R.string.cancel),
                    positiveText = activity.getString(R.string.ok),
                    message = activity.getString(R.string.ad_text),
                    btnCallback1 = HomeClickListener(activity, 0)
                )
            }

            2 -> {
                val activity = homeActivity
                return ViewModelFactory(
                    HomeVM::class.java,
                    activity.application as PDFConvertorApp
                )
            }

            3 -> {
                val activity = homeActivity
                return LocaleManager(activity)
            }

            4 -> {
                val activity = homeActivity
                activity.pendingRefresh = true
            }

            5 -> {
                val activity = homeActivity
                return activity.viewModel.pdfDeviceList
            }

            6 -> {
                val activity = homeActivity
                activity.finish()
            }

            // Same as index 6.
            7 -> {
                val activity = homeActivity
                activity.finish()
            }

            8 -> {
                val activity = homeActivity
                // Reads the stored count and writes it back one higher, e.g. 4 becomes 5.
                val count = com.bumptech.glide.e_2.m(activity) + 1
                com.bumptech.glide.e_2.E(count, activity)
            }

            9 -> {
                val activity = homeActivity
                // Visibility 0 is View.VISIBLE. The top ad container shows only when neither the
                // progress view nor the native ad container is visible.
                if (activity.binding.progressView.visibility != 0 && activity.binding.nativeAdContainer.visibility != 0) {
                    showView(activity.binding.flAdContainerHomeTop)
                } else {
                    hideView(activity.binding.flAdContainerHomeTop)
                }
            }

            else -> {
                // Indices above 9 always hide the top ad container.
                val activity = homeActivity
                hideView(activity.binding.flAdContainerHomeTop)
            }
        }
        return Unit
    }
}
