package app.ads

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity

/**
 * Holds the UMP [ConsentInformation] used by the splash consent flow.
 */
class ConsentManager(activity: SplashActivity) {
    /**
     * Read once per manager from the splash activity that was passed in.
     */
    @JvmField
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    companion object {
        // Volatile so that a value written on one thread is seen by readers on other threads.
        @Volatile
        @JvmField
        var instance: ConsentManager? = null

        @JvmField
        val lock = Any()

        /**
         * Writes a debug line for the consent and ad initialisation flow.
         */
        @JvmStatic
        fun log(message: String) {
            // Every line uses one tag so the whole consent and ads flow can be filtered together.
            Log.d("showCmpAndInitAds", message)
        }
    }
}
