package testutil

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import java.io.File
import java.time.Duration

/** Steps of the convert jobs: gallery images, the picker's answer, the convertor's grid and dialogs. */
object ConvertSteps {
    /** Small JPEG images in a "gallery" folder, one per size, each a solid colour. */
    fun galleryImages(vararg sizes: Pair<Int, Int>, prefix: String = "photo"): List<File> {
        val dir = File(AppRunner.app.cacheDir, "gallery").apply { mkdirs() }
        val colours = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)
        return sizes.mapIndexed { i, (w, h) ->
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(colours[i % colours.size])
            File(dir, "${prefix}_$i.jpg").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }
    }

    /** Answers the picker [activity] opened last with [files], as the system picker returns them (clip data). */
    fun answerPicker(activity: Activity, files: List<File>) {
        val asked = shadowOf(activity).nextStartedActivityForResult
        check(asked.intent.action == Intent.ACTION_GET_CONTENT) { "no picker was opened: ${asked.intent}" }
        val uris = files.map { Uri.fromFile(it) }
        val clip = ClipData.newRawUri("images", uris[0])
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    /** Lets background work and the main looper run until [done] holds. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            AppRunner.idle(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /** Waits for the next screen of this app that the app starts, and starts it. */
    fun nextScreen(seconds: Long = 20): ActivityController<Activity> {
        var next: Intent? = null
        waitUntil(seconds) {
            next = shadowOf(AppRunner.app).nextStartedActivity
            if (next?.component == null) next = null
            next != null
        }
        return AppRunner.start(next!!)
    }

    /** The image paths the convertor's grid shows, in order (without the add tile). */
    fun grid(convertor: PDFConvertorActivity): List<String> = convertor.adapter.items.filter { it != "add_image" }.map { it as String }

    /** A returning user picks images on Home (the gallery button, then the picker); the convertor that opens. */
    fun openConvertor(vararg sizes: Pair<Int, Int>): PDFConvertorActivity =
        pickOnHome(AppRunner.launchReturning().get() as HomeActivity, *sizes)

    /** On Home, the gallery button and the picker's answer; the convertor that opens with the images. */
    fun pickOnHome(home: HomeActivity, vararg sizes: Pair<Int, Int>): PDFConvertorActivity {
        home.findViewById<View>(R.id.btnDocScan).performClick()
        answerPicker(home, galleryImages(*sizes))
        val convertor = nextScreen().get() as PDFConvertorActivity
        waitUntil { grid(convertor).size == sizes.size }
        return convertor
    }

    /** A long press on the grid's cell at position (the selection starts, or grows). */
    fun longPress(recyclerView: RecyclerView, position: Int) {
        val cell = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView
        val x = cell.left + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val time = SystemClock.uptimeMillis()
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        AppRunner.idle(Duration.ofMillis(700))
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        AppRunner.idle(Duration.ofMillis(200))
    }

    /** Drags the sorting grid's cell at [from] by its handle onto the cell at [to], and lets go. */
    fun drag(recyclerView: RecyclerView, from: Int, to: Int) {
        AppRunner.idle()
        val cell = recyclerView.findViewHolderForAdapterPosition(from)!!.itemView
        val target = recyclerView.findViewHolderForAdapterPosition(to)!!.itemView
        val handle = cell.findViewById<View>(R.id.dragHandle)
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val rvAt = IntArray(2).also { recyclerView.getLocationInWindow(it) }
        val x = at[0] - rvAt[0] + handle.width / 2f
        val y = at[1] - rvAt[1] + handle.height / 2f
        // A little past the target's far edge, as a finger drops it there.
        val dx = (target.left - cell.left) * 1.25f
        val dy = (target.top - cell.top) * 1.25f
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, fx: Float, fy: Float) {
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, fx, fy, 0))
            AppRunner.idle(Duration.ofMillis(50))
        }
        send(MotionEvent.ACTION_DOWN, x, y)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10)
        send(MotionEvent.ACTION_UP, x + dx, y + dy)
        AppRunner.idle()
    }

    /** The dialog shown last (the app's name, rename, quota and message dialogs). */
    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /** Types name into the shown name dialog and presses its save button; the dialog. */
    fun enterName(name: String): AlertDialog = dialog().apply {
        findViewById<EditText>(R.id.et_file_name).setText(name)
        findViewById<View>(R.id.btn_save).performClick()
        AppRunner.idle()
    }

    /** The user converts: the convert button, the name asked, then the created screen the app opens. */
    fun convert(convertor: PDFConvertorActivity, name: String): PDFCreatedActivity {
        convertor.binding.btnOpenWith.performClick()
        AppRunner.idle()
        enterName(name)
        return nextScreen().get() as PDFCreatedActivity
    }

    /** The pdf_data row with this id, read from the database as it stands. */
    fun record(id: Int): PDFData? {
        val live = HomeSteps.dao().findById(id)
        var value: PDFData? = null
        var delivered = false
        val observer = Observer<PDFData?> { value = it; delivered = true }
        live.observeForever(observer)
        waitUntil(10) { delivered }
        live.removeObserver(observer)
        return value
    }

    /** The app's PDF folder (<pdfDir>/1MBConvertor). */
    fun pdfFolder(): File = File(AppRunner.app.getExternalFilesDir(null), "1MBConvertor")

    /** Each page's image size (width x height) of the PDF, read back with PDFBox. */
    fun pageImageSizes(pdf: File): List<Pair<Int, Int>> = Loader.loadPDF(pdf).use { doc ->
        doc.pages.map { page ->
            val image = page.resources.xObjectNames.map { page.resources.getXObject(it) }.single() as PDImageXObject
            image.width to image.height
        }
    }
}
