/*
 * Runs a home-screen back action. Kind 0 either shows an exit dialog or goes straight to the kind
 * 1 steps. Kind 1 requests the back-press interstitial ad when allowed and then runs the callback.
 */
package app.home

import app.ads.AdManager
import app.ads.AdPlacement
import app.ads.AlreadyLoadedDenial
import app.iap.exitdialog.IapExitDialogFragment2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class HomeBackHandler(
    @JvmField val activity: HomeActivity,
    @JvmField val callback: Function0<Unit>,
    @JvmField val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (com.bumptech.glide.e_2.B(activity)) {
                    // The dialog gets a kind 1 copy of this handler, so the ad request and the
                    // callback are left to it.
                    val dialog: IapExitDialogFragment2 = IapExitDialogFragment2(HomeBackHandler(activity, callback, 1))
                    dialog.show(activity.supportFragmentManager, "IapDiscountedDialog")
                } else {
                    // Only an explicit false loads the ad; a null value skips it.
                    if (AlreadyLoadedDenial.instance.liveData.value == false) {
                        AdManager.loadAdWithLifecycle(AdManager.instance, activity, AdPlacement.INTER_DOC_BACK_PRESS_V43)
                    }
                    callback.invoke()
                }
            }
            else -> {
                if (AlreadyLoadedDenial.instance.liveData.value == false) {
                    AdManager.loadAdWithLifecycle(AdManager.instance, activity, AdPlacement.INTER_DOC_BACK_PRESS_V43)
                }
                callback.invoke()
            }
        }
    }
}
