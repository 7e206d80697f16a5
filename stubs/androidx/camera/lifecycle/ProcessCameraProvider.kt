// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle), which no
// registry here serves. The device's one camera is ready at once; use cases bound to a lifecycle
// owner are unbound when it is destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DeviceCamera
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Unlike CameraX, where the selector picks the camera, this stub ignores the selector, and each
 * bind call makes a new camera. A torch turned on through an earlier Camera therefore does not
 * brighten captures from use cases bound later.
 */
class ProcessCameraProvider private constructor() {
    private val bound = ArrayList<UseCase>()

    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase
    ): Camera {
        val device = DeviceCamera()
        for (useCase in useCases) {
            useCase.camera = device
            bound.add(useCase)
            (useCase as? Preview)?.onBound(true)
        }
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unbind(*useCases)
        })
        return device
    }

    fun unbind(vararg useCases: UseCase) {
        for (useCase in useCases) {
            if (bound.remove(useCase)) {
                useCase.camera = null
                (useCase as? Preview)?.onBound(false)
            }
        }
    }

    fun unbindAll() {
        unbind(*bound.toTypedArray())
    }

    /** An already completed future, as CameraX's is once the camera is ready. */
    class InstanceFuture internal constructor(private val provider: ProcessCameraProvider) :
        Future<ProcessCameraProvider> {
        fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = provider
        override fun get(timeout: Long, unit: TimeUnit) = provider
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context) = InstanceFuture(instance)
    }
}
