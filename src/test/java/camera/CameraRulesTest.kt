/*
 * Tests the edges of the camera flow: repeated permission refusals, the cap on the number of
 * captures, and a capture that fails once the camera is unbound. Captures live in the static
 * CameraActivity.images list, which is cleared after each test. One test fills that list directly,
 * so it can reach the cap without taking every photo.
 */
package camera

import android.provider.Settings
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import listeners.CapturedImage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import testutil.AppRunner
import testutil.CameraSteps
import testutil.CameraSteps.capture
import testutil.CameraSteps.tap

/** The rules the camera jobs rest on: the permission refusals, the capture limit, capture errors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraRulesTest {
    /**
     * The list is static, so leftover captures would count against the next test's limit.
     */
    @After
    fun clearCaptures() = CameraActivity.images.clear()

    @Test
    fun cameraDeniedTwiceOffersAppSettings() {
        val home = AppRunner.launchReturning()
        val activity = home.get() as HomeActivity
        // The import button asks for the camera permission first.
        tap(activity.binding.btnImportImages)
        CameraSteps.answerCameraRequest(home, grant = false)
        // The first refusal brings no dialog. Only the second does, and its positive button opens
        // this app's details page in system settings.
        assertTrue("no dialog after the first refusal", ShadowDialog.getLatestDialog()?.isShowing != true)
        tap(activity.binding.btnImportImages)
        CameraSteps.answerCameraRequest(home, grant = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.ad_text), dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        tap(dialog.findViewById(R.id.btn_positive))
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(activity.packageName, settings.data!!.schemeSpecificPart)
    }

    @Test
    fun captureStopsAtTheMaxImages() {
        val camera = CameraSteps.cameraFromHome().second.first.get()
        capture(camera)
        val first = CameraActivity.images[0].uri
        // One real capture plus maxImages - 2 copies of it leaves room for exactly one more, so
        // the next capture fills the list.
        repeat(camera.maxImages - 2) { CameraActivity.images.add(CapturedImage(first)) }
        capture(camera)
        assertEquals(camera.maxImages, CameraActivity.images.size)
        // Saved files are counted so the refused capture can be shown to write nothing to disk.
        val saved = camera.filesDir.list()!!.count { it.startsWith("itp_captured_image_") }
        tap(camera.binding.btnCapture)
        // Waiting on an empty executor task and then idling the main looper lets the tapped
        // capture's work run before the checks.
        camera.cameraExecutor.submit {}.get()
        AppRunner.idle()
        assertEquals(camera.maxImages, CameraActivity.images.size)
        assertEquals(saved, camera.filesDir.list()!!.count { it.startsWith("itp_captured_image_") })
        // Reaching the limit shows a toast, and the capture button stays enabled.
        assertEquals(camera.getString(R.string.limitof250Reached), ShadowToast.getTextOfLatestToast())
        assertTrue(camera.binding.btnCapture.isEnabled)
    }

    @Test
    fun captureErrorShowsToastAndKeepsCameraUsable() {
        val camera = CameraSteps.cameraFromHome().second.first.get()
        // The device's camera goes away (another app takes it): the use cases are unbound.
        ProcessCameraProvider.getInstance(camera).get().unbindAll()
        // The toast count before capturing, so exactly one new toast can be checked.
        val toasts = ShadowToast.shownToastCount()
        capture(camera)
        assertTrue(CameraActivity.images.isEmpty())
        // The app tells of the failed capture in a toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // Both buttons work again after the failure, and the count stays at 0.
        assertTrue(camera.binding.btnCapture.isEnabled && camera.binding.btnFlash.isEnabled)
        assertEquals("0", camera.binding.countText.text.toString())
    }
}
