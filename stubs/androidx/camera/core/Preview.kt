// Stand-in for CameraX's Preview use case (androidx.camera:camera-core), which no registry here
// serves. No frames stream: the surface provider is only told when the camera starts or stops.
package androidx.camera.core

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun interface SurfaceProvider {
        fun onSurfaceRequested(streaming: Boolean)
    }

    class Builder {
        fun build() = Preview()
    }

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        provider?.onSurfaceRequested(camera != null)
    }

    internal fun onBound(bound: Boolean) {
        surfaceProvider?.onSurfaceRequested(bound)
    }
}
