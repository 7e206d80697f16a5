/*
 * Handles results that come back to the home screen from started activities, and handles promo tab
 * selection. actionIndex chooses how onActivityResult reads a result. It may be a language choice
 * that is saved and applied after a short delay, or a picked document whose read permission is
 * persisted before it is opened behind an interstitial. Any other index opens the camera.
 * onIndexSelected does not use actionIndex. It sets the activity's promoType and the three tab
 * backgrounds, and branch 9 of HomeActionHandler later acts on that promoType.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.callbacks.OnIndexSelectedListener
import app.camera.CameraLauncher
import app.common.getSelectedLanguage
import app.common.hasCameraPermission
import app.convertor.tasks.DeferredAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class HomeResultHandler(val activity: HomeActivity, val actionIndex: Int) :
    ActivityResultCallback<ActivityResult>, OnIndexSelectedListener {
    override fun onActivityResult(result: ActivityResult) {
        when (actionIndex) {
            0 -> {
                // Only a RESULT_OK result that carries data is read; a cancelled result changes
                // nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { intent ->
                        val languageCode = intent.getStringExtra("language_code")
                        // A missing index extra gives -1, which is then compared and saved like
                        // any other value.
                        val languageIndex = intent.getIntExtra("language_index", -1)
                        // Picking the language already stored, or returning no code, skips both
                        // the save and the delayed step. For example, stored 2 with returned 2
                        // does nothing, while stored 2 with returned 4 saves 4.
                        if (activity.getSelectedLanguage() != languageIndex && languageCode != null) {
                            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putInt("selectedLanguage", languageIndex).apply()
                            // The step is posted 100 ms later on the main looper, after apply has
                            // queued the preference write.
                            Handler(Looper.getMainLooper()).postDelayed(
                                runnables.MainThreadStep(
                                    activity,
                                    languageCode,
                                    3
                                ), 100L
                            )
                        }
                    }
                }
            }

            1 -> {
                result.data?.data?.let { uri ->
                    try {
                        // Persisting read access keeps the uri readable after this process ends.
                        // If the grant can't be persisted this throws SecurityException, and the
                        // file is then not opened.
                        activity.contentResolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        // The ad and the open run in a coroutine tied to the activity's lifecycle,
                        // so they are cancelled if the activity is destroyed first.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            activity.showInterAdThen(DeferredAction(activity, uri, false))
                        }
                        Log.d("EXP", "procesd")
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        e.message.let { msg ->
                            if (msg != null) Log.d("EXP", msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        e.message.let { msg ->
                            if (msg != null) Log.d("EXP", msg)
                        }
                    }
                }
            }

            else -> {
                // Any index other than 0 and 1 opens the camera, and only when camera permission
                // is already held; otherwise nothing happens.
                if (activity.hasCameraPermission()) CameraLauncher.openCamera(activity)
            }
        }
    }

    /**
     * Indices 0, 1 and 2 pick BECOME_PREMIUM, REMOVE_ADS and IMAGE_TO_PDF. The tab view matching
     * the chosen index gets the normal background, and the other two get the selected one. Any
     * other index changes nothing.
     */
    override fun onIndexSelected(index: Int) {
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    activity.promoType = PromoType.IMAGE_TO_PDF
                    // promoBinding may be null; the safe calls then skip the background changes,
                    // but promoType has already been set.
                    val promoBinding = activity.binding.promoBinding
                    promoBinding?.tabOneBackground?.setBackgroundResource(
                        R.drawable.c_select_item_background
                    )
                    activity.binding.promoBinding?.tabTwoIcon?.setBackgroundResource(
                        R.drawable.c_select_item_background
                    )
                    activity.binding.promoBinding?.tabThreeIcon?.setBackgroundResource(
                        R.drawable.c_normal_item_background
                    )
                }
            } else {
                activity.promoType = PromoType.REMOVE_ADS
                val promoBinding = activity.binding.promoBinding
                promoBinding?.tabOneBackground?.setBackgroundResource(
                    R.drawable.c_select_item_background
                )
                activity.binding.promoBinding?.tabTwoIcon?.setBackgroundResource(
                    R.drawable.c_normal_item_background
                )
                activity.binding.promoBinding?.tabThreeIcon?.setBackgroundResource(
                    R.drawable.c_select_item_background
                )
            }
        } else {
            activity.promoType = PromoType.BECOME_PREMIUM
            val promoBinding = activity.binding.promoBinding
            promoBinding?.tabOneBackground?.setBackgroundResource(
                R.drawable.c_normal_item_background
            )
            activity.binding.promoBinding?.tabTwoIcon?.setBackgroundResource(
                R.drawable.c_select_item_background
            )
            activity.binding.promoBinding?.tabThreeIcon?.setBackgroundResource(
                R.drawable.c_select_item_background
            )
        }
    }
}
