/*
 * Runs one setup or UI step for the home screen, picked by actionIndex, as a no-argument function.
 * Most branches act on the activity and return Unit. Branches 2, 3 and 5 return a value instead: a
 * view model factory, a locale manager or the device PDF list. Instances can therefore also serve
 * as providers for those objects.
 */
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

class HomeSetupAction(val activity: HomeActivity, val actionIndex: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (actionIndex) {
            0 -> {
                CameraLauncher.openCamera(activity)
            }

            1 -> {
                activity.showMessageDialogWithDefaults(
                    title = activity.getString(R.string.alert),
                    negativeText = activity.getString(R.string.cancel),
                    positiveText = activity.getString(R.string.ok),
                    message = activity.getString(R.string.ad_text),
                    btnCallback1 = HomeClickListener(activity, 0)
                )
            }

            2 -> {
                // The application cast throws ClassCastException if the app runs under a different
                // Application class.
                return ViewModelFactory(
                    HomeVM::class.java,
                    activity.application as PDFConvertorApp
                )
            }

            3 -> {
                return LocaleManager(activity)
            }

            4 -> {
                // Only raises the flag; nothing else is refreshed in this step.
                activity.pendingRefresh = true
            }

            5 -> {
                return activity.viewModel.pdfDeviceList
            }

            // Indices 6 and 7 both finish the activity.
            6 -> {
                activity.finish()
            }

            7 -> {
                activity.finish()
            }

            8 -> {
                val count = com.bumptech.glide.e_2.m(activity) + 1
                com.bumptech.glide.e_2.E(count, activity)
            }

            9 -> {
                // Visibility 0 is View.VISIBLE. The top ad container is shown only when neither
                // the progress view nor the native ad container is visible; if either one is
                // visible, it is hidden.
                if (activity.binding.progressView.visibility != 0 && activity.binding.nativeAdContainer.visibility != 0) {
                    showView(activity.binding.flAdContainerHomeTop)
                } else {
                    hideView(activity.binding.flAdContainerHomeTop)
                }
            }

            else -> {
                // Any other index, such as 10, just hides the top ad container.
                hideView(activity.binding.flAdContainerHomeTop)
            }
        }
        return Unit
    }
}
