// Stand-in for CameraX's ImageCapture use case (androidx.camera:camera-core), which no registry
// here serves. The device has no sensor: a capture writes one plain frame as a JPEG to the file
// asked for, on the executor given, and reports it like CameraX does.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    class Builder {
        fun build() = ImageCapture()
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(
        outputFileOptions: OutputFileOptions,
        executor: Executor,
        imageSavedCallback: OnImageSavedCallback
    ) {
        val device = camera
        executor.execute {
            if (device == null) {
                imageSavedCallback.onError(ImageCaptureException("Not bound to a valid Camera"))
                return@execute
            }
            val file = outputFileOptions.file
            try {
                val frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888)
                frame.eraseColor(if (device.torchOn) Color.LTGRAY else Color.DKGRAY)
                FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                imageSavedCallback.onImageSaved(OutputFileResults(Uri.fromFile(file)))
            } catch (e: IOException) {
                imageSavedCallback.onError(ImageCaptureException("Cannot save capture result to " + file, e))
            }
        }
    }

    private companion object {
        const val FRAME_WIDTH = 640
        const val FRAME_HEIGHT = 480
    }
}

class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)
