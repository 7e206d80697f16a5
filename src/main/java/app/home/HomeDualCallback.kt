package app.home

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.convertor.tasks.DeferredAction
import app.model.PdfDeviceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Takes a Uri and a Boolean, which are passed on to DeferredAction. (Index 0, a folder browser's
 * item tap, stands out of the build in HomeDualCallbackFolders.kt.)
 */
class HomeDualCallback(val activity: HomeActivity, val actionIndex: Int) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (actionIndex) {
            else -> {
                (p1) as Uri
                (p2) as Boolean
                // The action runs through showInterAdThen rather than directly.
                activity.showInterAdThen(
                    DeferredAction(
                        activity,
                        (p1),
                        (p2)
                    )
                )
            }
        }

        return Unit
    }

    companion object {
        // Set by Home: opens a created PDF (its path, its record id, whether it is the app's own
        // output).
        @JvmField
        var onOpenCreation: ((String, Int, Boolean) -> Unit)? = null

        // Set by Home: opens a device PDF (its uri, the flag DeferredAction takes).
        @JvmField
        var onOpenDeviceFile: ((Any?, Any?) -> Any?)? = null
    }
}
