/*
 * Dispatches home-screen clicks by kind, one action each: app settings, storage access, legacy
 * storage permissions, rating, sharing, the PDF picker, the banner switch, camera, purchase screen
 * or discount dialog, search and language settings. Several branches hide the banner view and
 * restart its slider's auto-cycle along the way. The listener holds no state of its own; every
 * action reads or writes fields and launchers on the activity. Kind values outside 0 to 14 all
 * open language settings.
 */
package app.home

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.widget.Switch
import app.ads.LayoutHomeMenuBinding
import app.camera.CameraLauncher
import app.common.CallbackHolder
import app.common.hasCameraPermission
import app.common.hideView
import app.common.isBelowAndroid11
import app.common.openPdfPicker
import app.common.openAppSettings
import app.common.requestStoragePermissions
import app.common.showRatingDialog
import app.common.showView
import app.iap.DiscountConfig
import app.iap.exitdialog.IapExitDialogFragment
import app.util.ActivityHelper
import app.util.ActivityLauncher
import androidx.core.app.ActivityCompat
import com.smarteist.autoimageslider.SliderView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language_settings.LanguageSettingsActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.search.SearchActivity

class HomeClickListener(
    @JvmField val activity: HomeActivity,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The external-launch flag is set before leaving for settings, as kind 4 does
                // before its share chooser.
                ActivityLauncher.setExternalLaunch(activity, true)
                openAppSettings(activity, activity.fileLauncher)
            }
            1 -> {
                // The grant button stays disabled and the pending flag stays set until other code
                // resets them, so repeated taps cannot start another request.
                activity.binding.grantButton.isEnabled = false
                activity.pendingStoragePermission = true
                CallbackHolder.requestStorageAccess(activity)
            }
            2 -> {
                // On Android 11 and above this tap does nothing; below it, the saved
                // permission_asked flag, false on first run, is passed to the request.
                if (isBelowAndroid11()) {
                    val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    val alreadyAsked: Boolean = sp.getBoolean("permission_asked", false)
                    activity.requestStoragePermissions(alreadyAsked)
                }
            }
            3 -> {
                activity.showRatingDialog(true, false, true, R.string.i_love_your_app, R.string.too_less_five_star, R.string.i_love_your_app, null, false)
            }
            4 -> {
                // Hides the banner through the helper, then sends a plain-text share intent
                // through a system chooser so the user picks the target app.
                ActivityHelper.setBannerVisible(activity, false)
                val intent: Intent = Intent()
                intent.setAction("android.intent.action.SEND")
                intent.putExtra("android.intent.extra.TEXT", "Let me recommend you this application \n https://play.google.com/store/apps/details?id=pdf.converter.imagetopdf.jpgtopdf.createpdf")
                intent.setType("text/plain")
                ActivityLauncher.setExternalLaunch(activity, true)
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with_your_friends)))
            }
            5 -> {
                ActivityHelper.setBannerVisible(activity, false)
                CallbackHolder.rateApp(activity)
            }
            6 -> {
                // Hides the banner container, then restarts the slider's auto-cycle when the
                // binding and slider are present.
                hideView(activity.binding.banner.root)
                val banner: LayoutHomeMenuBinding? = activity.binding.banner
                if (banner != null) {
                    val modernSlider: SliderView? = banner.slider as SliderView?
                    if (modernSlider != null) {
                        modernSlider.startAutoCycle()
                    }
                }
            }
            7 -> {
                hideView(activity.binding.banner.root)
                ActivityHelper.setBannerVisible(activity, false)
                // Opens the picker through settingsLauncher, so the chosen file arrives in that
                // launcher's result callback.
                openPdfPicker(activity.settingsLauncher)
            }
            8 -> {
                hideView(activity.binding.banner.root)
                val banner: LayoutHomeMenuBinding? = activity.binding.banner
                if (banner != null) {
                    val modernSlider: SliderView? = banner.slider as SliderView?
                    if (modernSlider != null) {
                        modernSlider.startAutoCycle()
                    }
                }
                // setChecked with the inverted state fires the switch's checked-change listener,
                // if one is attached, just as a user tap would.
                val swtBanner: Switch = activity.binding.banner.switchView as Switch
                swtBanner.setChecked(!swtBanner.isChecked())
            }
            9 -> {
                // The camera button is disabled first; without permission, 343 is the request code
                // the permission result will carry.
                activity.binding.cameraButton.isEnabled = false
                if (activity.hasCameraPermission()) {
                    CameraLauncher.openCamera(activity)
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 343)
                }
            }
            10 -> {
                showView(activity.binding.banner.root)
                val modernBanner: SliderView = activity.binding.banner.slider as SliderView
                // Restart the slider's auto-scroll
                if (modernBanner.pager != null && modernBanner.pageListener != null && modernBanner.adapter != null) {
                    val handler: Handler = modernBanner.cycleHandler
                    handler.removeCallbacks(modernBanner)
                    handler.postDelayed(modernBanner, modernBanner.scrollTimeMillis.toLong())
                }
            }
            11 -> {
                // With a discount active, the dialog gets arg_coming_from set to ONBOARDING while
                // the onboarding timer flag is set, or MainIAP otherwise; it is kept in
                // drawerState and shown. Without a discount, the purchase activity opens in a new
                // task.
                if (DiscountConfig.isDiscountActive()) {
                    val sp: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
                    if (sp.getBoolean("ON_BOARDING_TIMER_RUNNING", false)) {
                        activity.drawerState = IapExitDialogFragment()
                        val args: Bundle = Bundle()
                        args.putString("arg_coming_from", "ONBOARDING")
                        activity.drawerState!!.setArguments(args)
                    } else {
                        activity.drawerState = IapExitDialogFragment()
                        val args: Bundle = Bundle()
                        args.putString("arg_coming_from", "MainIAP")
                        activity.drawerState!!.setArguments(args)
                    }
                    if (activity.drawerState != null) {
                        activity.drawerState!!.show(activity.supportFragmentManager, "IapDiscountedDialogFragment")
                    }
                } else {
                    val intent: Intent = Intent(activity, MainIapActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
            12 -> {
                activity.startActivity(Intent(activity, SearchActivity::class.java))
            }
            13 -> {
                // Same as kind 7, except the banner view is not hidden first.
                ActivityHelper.setBannerVisible(activity, false)
                openPdfPicker(activity.settingsLauncher)
            }
            14 -> {
                hideView(activity.binding.banner.root)
                val banner: LayoutHomeMenuBinding? = activity.binding.banner
                if (banner != null) {
                    val modernSlider: SliderView? = banner.slider as SliderView?
                    if (modernSlider != null) {
                        modernSlider.startAutoCycle()
                    }
                }
            }
            else -> {
                // Fallback for every other kind: the current language index is sent as
                // selected_index, and launching through permissionLauncher delivers the settings
                // screen's result to that launcher's callback.
                hideView(activity.binding.banner.root)
                (activity.binding.banner.slider as SliderView).startAutoCycle()
                val languageIndex: Int = activity.getLanguageIndex()
                val intent: Intent = Intent(activity, LanguageSettingsActivity::class.java)
                intent.putExtra("title", activity.getString(R.string.settings))
                intent.putExtra("selected_index", languageIndex)
                intent.putExtra("fromSplash", false)
                activity.permissionLauncher.launch(intent)
            }
        }
    }
}
