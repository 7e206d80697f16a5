package listeners

import android.net.Uri
import app.camera.listeners.CropPageFragment

/** One captured photo and, while its editor page exists, that page. */
class CapturedImage(val uri: Uri?) {
    var fragment: CropPageFragment? = null
}
