/*
 * Drives the camera flow end to end with Robolectric's native graphics: opening the camera from
 * Home or from the convertor's add tile, capturing, the torch, editing in EditImagesActivity, and
 * returning pages to the convertor. CameraActivity.images is a static list of captures shared
 * across screens, so it is cleared after every test. Results travel back by hand.
 * CameraSteps.openedForResult yields each started screen with its request. openEditor stores the
 * editor's request, which returnResult needs later.
 */
package camera

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.EditImagesActivity
import testutil.AppRunner
import testutil.CameraSteps
import testutil.CameraSteps.capture
import testutil.CameraSteps.imageOf
import testutil.CameraSteps.tap
import testutil.ConvertSteps
import java.io.File

/** Take photos with the camera, edit them (rotate, crop) and hand them to the convertor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobsTest {
    @Before
    fun hostWithoutGpu() = CameraSteps.hostWithoutGpu()

    /**
     * CameraActivity.images outlives the activity, so without this the next test would count these
     * captures.
     */
    @After
    fun clearCaptures() = CameraActivity.images.clear()

    @Test
    fun cameraOpensFromHomeOnceGranted() {
        // cameraFromHome returns a pair whose second part is the opened camera screen with its
        // request; only the screen is used here.
        val (_, opened) = CameraSteps.cameraFromHome()
        val camera = opened.first.get()
        // A bound capture use case shows the camera is ready, and the flash label starts in its
        // off form.
        assertNotNull("the capture is bound to the camera", camera.imageCapture)
        assertTrue(AppRunner.texts(camera).contains(camera.getString(R.string.flash_off)))
    }

    @Test
    fun cameraOpensFromConvertorCameraTileOnceGranted() {
        val convertor = CameraSteps.convertorFromHome()
        // Choosing the camera on the tile asks for the camera permission. Granting it starts
        // CameraActivity for a result.
        openCameraFromTile(convertor.get())
        CameraSteps.answerCameraRequest(convertor, grant = true)
        val camera = CameraSteps.openedForResult(convertor.get(), CameraActivity::class.java).first.get()
        assertNotNull(camera.imageCapture)
    }

    @Test
    fun twoCapturesShowCountAndLastThumbnailThenBackDiscardsThem() {
        val camera = CameraSteps.cameraFromHome().second.first.get()
        // With no captures yet, the thumbnail preview is hidden.
        assertEquals(View.GONE, camera.binding.btnThumbPreview.visibility)
        capture(camera)
        capture(camera)
        // Captures complete asynchronously. Waiting for the gallery button's drawable ensures the
        // last thumbnail is in place before the count is read.
        ConvertSteps.waitUntil { camera.binding.btnGallery.drawable != null }
        assertEquals("2", camera.binding.countText.text.toString())
        assertEquals(View.VISIBLE, camera.binding.btnThumbPreview.visibility)
        // lastPhoto follows the newest capture, here the second of two.
        assertEquals(CameraActivity.images[1].uri, camera.lastPhoto)
        assertTrue(CameraActivity.images.all { File(it.uri!!.path!!).length() > 0 })
        // The files are noted before discarding, because discarding empties the list.
        val files = CameraActivity.images.map { File(it.uri!!.path!!) }
        tap(camera.binding.btnBack)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(camera.getString(R.string.discard_dialog_title), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // Confirming the discard finishes the camera, empties the shared list and deletes every
        // captured file.
        tap(dialog.findViewById(R.id.btn_positive))
        assertTrue(camera.isFinishing)
        assertTrue(CameraActivity.images.isEmpty())
        assertFalse(files.any { it.exists() })
    }

    @Test
    fun torchToggles() {
        val camera = CameraSteps.cameraFromHome().second.first.get()
        // Each tap flips the torch. isCapturing follows it, and the icon and label switch between
        // their on and off forms.
        tap(camera.binding.btnFlash)
        assertTrue(camera.isCapturing)
        assertEquals(R.drawable.ic_flash_on, shadowOf(camera.binding.flashIcon.drawable).createdFromResId)
        assertTrue(AppRunner.texts(camera).contains(camera.getString(R.string.flash_on)))
        tap(camera.binding.btnFlash)
        assertFalse(camera.isCapturing)
        assertEquals(R.drawable.ic_flash_off, shadowOf(camera.binding.flashIcon.drawable).createdFromResId)
        assertTrue(AppRunner.texts(camera).contains(camera.getString(R.string.flash_off)))
    }

    @Test
    fun editShowsPagesRotatesOneAndCropsOne() {
        val camera = CameraSteps.cameraFromHome().second.first.get()
        capture(camera)
        capture(camera)
        val editor = openEditor(camera)
        assertEquals("1/2", editor.binding.pageIndicator.text.toString())
        // Each page's crop view is loaded with its own capture, in capture order.
        assertEquals(CameraActivity.images.map { it.uri }, CameraActivity.images.map { it.fragment?.cropView?.imageUri })
        // thirdOption turns the shown page by 90 degrees, and middleIcon moves on to the next
        // page.
        tap(editor.binding.thirdOption)
        assertEquals(90, CameraActivity.images[0].fragment!!.cropView!!.rotatedDegrees)
        tap(editor.binding.middleIcon)
        assertEquals("2/2", editor.binding.pageIndicator.text.toString())
        // The second page's crop rectangle is set directly to 320 by 240.
        CameraActivity.images[1].fragment!!.cropView!!.cropRect = Rect(0, 0, 320, 240)
        // leftIcon saves the edits and finishes the editor. The saves run in the background, hence
        // the wait.
        tap(editor.binding.leftIcon)
        ConvertSteps.waitUntil { editor.isFinishing }
        val sizes = CameraActivity.images.map { imageOf(it.uri!!.path!!).let { (w, h) -> w to h } }
        // The 90-degree turn swaps width and height, giving 480 by 640, and the cropped page comes
        // out at exactly its crop rectangle's 320 by 240.
        assertEquals(listOf(480 to 640, 320 to 240), sizes)
    }

    @Test
    fun doneReturnsEditedPagesToConvertorInOrder() {
        val convertor = CameraSteps.convertorFromHome()
        openCameraFromTile(convertor.get())
        CameraSteps.answerCameraRequest(convertor, grant = true)
        val (cameraScreen, cameraRequest) = CameraSteps.openedForResult(convertor.get(), CameraActivity::class.java)
        val camera = cameraScreen.get()
        capture(camera)
        // The second capture is taken with the torch on, so its pixels come out brighter.
        tap(camera.binding.btnFlash)
        capture(camera)
        val editor = openEditor(camera)
        // Only the second page is rotated.
        tap(editor.binding.middleIcon)
        tap(editor.binding.thirdOption)
        tap(editor.binding.leftIcon)
        ConvertSteps.waitUntil { editor.isFinishing }
        // Hands the editor's result back to the camera, using the request openEditor stored. The
        // camera then empties the shared list.
        CameraSteps.returnResult(editor, editorRequest, camera)
        assertTrue(CameraActivity.images.isEmpty())
        CameraSteps.returnResult(camera, cameraRequest, convertor.get())
        // The convertor already holds one image before the two pages arrive, so three in all.
        // drop(1) then skips that first image.
        ConvertSteps.waitUntil { convertor.get().viewModel.pdfData.value!!.imageUris.size == 3 }
        val pages = convertor.get().viewModel.pdfData.value!!.imageUris.drop(1).map { imageOf(it) }
        assertEquals("landscape, then the rotated page", listOf(true, false), pages.map { it.first > it.second })
        assertTrue("the torch-lit page comes second", Color.red(pages[1].third) > Color.red(pages[0].third))
    }

    /**
     * Written by openEditor and read by returnResult. Being lateinit, it throws if read before
     * openEditor has run.
     */
    private lateinit var editorRequest: android.content.Intent

    private fun openEditor(camera: CameraActivity): EditImagesActivity {
        tap(camera.binding.btnGallery)
        val (editor, request) = CameraSteps.openedForResult(camera, EditImagesActivity::class.java)
        editorRequest = request
        // The editor counts as ready only once every crop view knows its whole-image rectangle.
        ConvertSteps.waitUntil { CameraActivity.images.all { it.fragment?.cropView?.wholeImageRect != null } }
        return editor.get()
    }

    // The convertor's add tile offers the camera and the gallery; the user picks the camera.
    private fun openCameraFromTile(convertor: Activity) {
        val list = convertor.findViewById<androidx.recyclerview.widget.RecyclerView>(2131297199)
        // The list must be laid out before its view holders exist. The add tile is its last item,
        // at itemCount - 1.
        AppRunner.idle()
        tap(list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView)
        val dialog = ShadowDialog.getLatestDialog()
        val camera = dialog.findViewById<TextView>(R.id.btn_positive)
        // The positive button is the camera choice. Its label is checked so the tap cannot pick
        // the gallery instead.
        assertEquals(convertor.getString(R.string.camera), camera.text.toString())
        tap(camera)
    }
}
