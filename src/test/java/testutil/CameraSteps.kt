package testutil

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import java.io.File
import java.time.Duration

/** Steps of the camera jobs: the permission answer, the camera and editor screens, captures. */
object CameraSteps {
    /** A real tap: only an enabled view takes it. */
    fun tap(view: View) {
        assertTrue("view is enabled", view.isEnabled)
        view.performClick()
        AppRunner.idle()
    }

    /**
     * The user answers the system's CAMERA prompt on [screen]; the screen is paused while the
     * prompt shows and gets the answer through its own permission result.
     */
    fun answerCameraRequest(screen: ActivityController<out Activity>, grant: Boolean) {
        val activity = screen.get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The system's prompt is shown as a screen over this one.
        while (shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            shadowOf(activity).nextStartedActivityForResult
        }
        screen.pause()
        if (grant) shadowOf(AppRunner.app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(AppRunner.app).denyPermissions(Manifest.permission.CAMERA)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        screen.resume()
        AppRunner.idle()
    }

    /** Starts the screen [from] asked for with a result, checks its kind, and lets it set up. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> openedForResult(from: Activity, kind: Class<T>): Pair<ActivityController<T>, Intent> {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(kind.name, started.intent.component!!.className)
        val screen = AppRunner.start(started.intent) as ActivityController<T>
        AppRunner.idle(Duration.ofSeconds(2))
        return screen to started.intent
    }

    /** Hands the result of the finished [child] (started by [request]) back to [parent]. */
    fun returnResult(child: Activity, request: Intent, parent: Activity) {
        assertTrue("the screen closed", child.isFinishing)
        shadowOf(parent).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppRunner.idle()
    }

    /** Home, with the camera opened from its button and its permission granted. */
    fun cameraFromHome(): Pair<HomeActivity, Pair<ActivityController<CameraActivity>, Intent>> {
        val home = AppRunner.launchReturning() 
        tap((home.get() as HomeActivity).binding.btnImportImages)
        answerCameraRequest(home, grant = true)
        return home.get() as HomeActivity to openedForResult(home.get(), CameraActivity::class.java)
    }

    /** The convertor, reached from Home with one gallery image. */
    fun convertorFromHome(): ActivityController<PDFConvertorActivity> {
        val home = AppRunner.launchReturning().get()
        tap(home.findViewById(R.id.btnDocScan))
        ConvertSteps.answerPicker(home, ConvertSteps.galleryImages(40 to 60))
        @Suppress("UNCHECKED_CAST")
        val convertor = ConvertSteps.nextScreen() as ActivityController<PDFConvertorActivity>
        ConvertSteps.waitUntil { convertor.get().viewModel.pdfData.value?.imageUris?.size == 1 }
        return convertor
    }

    /**
     * Robolectric has no GL: the crop view's texture-size query (EGL, native) cannot run here, so
     * the limit is set to the one the library falls back to on a device without a GPU driver.
     */
    fun hostWithoutGpu() {
        com.canhub.cropper.BitmapUtils::class.java.getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 2048)
    }

    /** Presses the shutter and waits for the capture to be saved and shown. */
    fun capture(camera: CameraActivity) {
        tap(camera.binding.btnCapture)
        camera.cameraExecutor.submit {}.get()
        AppRunner.idle()
    }

    /** The width, height and centre pixel of an image file. */
    fun imageOf(path: String): Triple<Int, Int, Int> {
        val bitmap = BitmapFactory.decodeFile(File(path).path)
        return Triple(bitmap.width, bitmap.height, bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
