// Stand-in for CameraX's PreviewView (androidx.camera:camera-view), which no registry here serves.
// A plain view: dark while the camera is off, grey while the stand-in camera "streams".
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val surfaceProvider = Preview.SurfaceProvider { streaming ->
        post { setBackgroundColor(if (streaming) Color.GRAY else Color.BLACK) }
    }
}
