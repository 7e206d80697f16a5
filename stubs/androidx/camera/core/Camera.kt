// Stand-in for CameraX's camera (androidx.camera:camera-core), which no registry here serves.
// The camera is a device: this one keeps the torch state that a real camera would switch.
package androidx.camera.core

interface Camera {
    val cameraControl: CameraControl
}

interface CameraControl {
    fun enableTorch(torch: Boolean)
}

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

/** The one camera of the stand-in device; the torch only changes the frames it captures. */
internal class DeviceCamera : Camera, CameraControl {
    var torchOn = false

    override val cameraControl: CameraControl get() = this

    override fun enableTorch(torch: Boolean) {
        torchOn = torch
    }
}

/** A use case is live while it is bound to a camera. */
abstract class UseCase {
    internal var camera: DeviceCamera? = null
}
