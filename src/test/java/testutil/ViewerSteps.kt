package testutil

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import lite.dev.bytes.pdfviewer.PDFView
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.splash.SplashActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Random

/** Steps of the viewer's jobs: PDFs that another app holds, the intents it sends, the viewer's menu. */
object ViewerSteps {
    /** A PDF in the device's Downloads, as another app keeps it: each page a red square on white. */
    fun downloadedPdf(name: String, pages: Int): File = writePdf(File(downloads(), name), pages)

    /**
     * A PDF whose pages (one unless told) are each a scanned photo kept as a JPEG by Android's
     * codec, as the app's converter writes it: at full quality unless told (a large image that
     * re-encoding makes much smaller).
     */
    fun scannedPdf(name: String, jpegQuality: Int = 100, pages: Int = 1): File {
        val random = Random(7)
        val pixels = IntArray(500 * 500) {
            val noise = random.nextInt(24)
            android.graphics.Color.rgb(it % 500 / 2 + noise, it / 500 / 2 + noise, 128 + noise)
        }
        val photo = Bitmap.createBitmap(pixels, 500, 500, Bitmap.Config.ARGB_8888)
        val jpeg = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, jpegQuality, it) }.toByteArray()
        val file = File(downloads(), name)
        PDDocument().use { doc ->
            repeat(pages) {
                val page = PDPage(PDRectangle.A6)
                doc.addPage(page)
                PDPageContentStream(doc, page).use {
                    val image = JPEGFactory.createFromByteArray(doc, jpeg)
                    it.drawImage(image, 0f, 0f, page.mediaBox.width, page.mediaBox.height)
                }
            }
            doc.save(file)
        }
        return file
    }

    /** The shared storage's Download folder (Robolectric's public-directory call points elsewhere than its storage root). */
    fun downloads(): File = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }

    /** A PDF locked with a password to open (userPassword) or, with "", only against changes. */
    fun lockedPdf(name: String, userPassword: String): File {
        val file = File(downloads(), name)
        writePdf(file, 1) { it.protect(StandardProtectionPolicy("owner", userPassword, AccessPermission())) }
        return file
    }

    fun writePdf(file: File, pages: Int, finish: (PDDocument) -> Unit = {}): File {
        PDDocument().use { doc ->
            repeat(pages) {
                val page = PDPage(PDRectangle.A6)
                doc.addPage(page)
                PDPageContentStream(doc, page).use { content ->
                    content.setNonStrokingColor(1f, 0f, 0f)
                    content.addRect(20f, 20f, page.mediaBox.width - 40f, page.mediaBox.height - 40f)
                    content.fill()
                }
            }
            finish(doc)
            doc.save(file)
        }
        return file
    }

    /** Another app asks this one to show or take a PDF: the intent goes where the manifest sends it, and the app is followed. */
    fun sendToApp(intent: Intent): Activity {
        AppRunner.device()
        val target = AppRunner.app.packageManager.queryIntentActivities(intent.setPackage(AppRunner.app.packageName), 0)
            .single().activityInfo
        assertEquals(SplashActivity::class.java.name, target.name)
        return AppRunner.follow(AppRunner.start(intent.setClassName(target.packageName, target.name))).get()
    }

    fun viewIntent(uri: Uri): Intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** A SEND of a content:// PDF, as the system delivers it (the stream also as clip data). */
    fun sendIntent(uri: Uri): Intent = Intent(Intent.ACTION_SEND).setType("application/pdf")
        .putExtra(Intent.EXTRA_STREAM, uri).also { it.clipData = ClipData.newRawUri(null, uri) }
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** The viewer for a PDF in Downloads, opened from another app. */
    fun openInViewer(file: File): MyPDFViewActivity = sendToApp(viewIntent(Uri.fromFile(file))) as MyPDFViewActivity

    fun pdfView(viewer: Activity): PDFView = viewer.findViewById(R.id.pdf_view)

    /** The colour at the middle of what the PDF view shows. */
    fun centerPixel(viewer: Activity): Int {
        val view = pdfView(viewer)
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        return shot.getPixel(view.width / 2, view.height / 2)
    }

    /** A single tap in the middle of the view. */
    fun tap(view: View) {
        val at = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        AppRunner.idle()
    }

    /** One quick swipe along the middle of the view, by dx pixels (negative: right to left). */
    fun swipe(view: View, dx: Float) {
        val at = android.os.SystemClock.uptimeMillis()
        val x = view.width / 2f - dx / 2
        fun send(action: Int, step: Int) =
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + step * 10L, action, x + dx * step / 10, view.height / 2f, 0))
        send(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
        AppRunner.idle()
    }

    /** The user picks an item of the viewer's options menu (the menu holds it once the PDF is shown). */
    fun menu(viewer: Activity, itemId: Int) {
        val item = shadowOf(viewer).optionsMenu?.findItem(itemId) ?: error("menu item not offered")
        shadowOf(viewer).clickMenuItem(item.itemId)
        AppRunner.idle()
    }

    /** Go to page: opens the dialog, types the number and presses its Go button; returns the dialog. */
    fun goToPage(viewer: Activity, number: String): AlertDialog {
        menu(viewer, R.id.menu_go_to_page)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.et_page_number).setText(number)
        dialog.findViewById<TextView>(R.id.btn_go_page_ok).performClick()
        AppRunner.idle()
        return dialog
    }

    /** Compress: opens the dialog, picks the quality row and presses Compress; returns the dialog's name field. */
    fun compress(viewer: Activity, qualityRow: Int): EditText {
        menu(viewer, R.id.menu_compress)
        val root = (viewer as MyPDFViewActivity).saveDialog!!.findViewById<View>(R.id.btn_compress).rootView
        root.findViewById<View>(qualityRow).performClick()
        val name = root.findViewById<EditText>(R.id.et_compress_name)
        root.findViewById<View>(R.id.btn_compress).performClick()
        AppRunner.idle()
        return name
    }

    /** Lets the compression that runs in the background finish; returns the file it wrote. */
    fun awaitCompressed(viewer: MyPDFViewActivity, name: String): File {
        val out = File(viewer.getOutputDirectory(), name)
        repeat(300) {
            AppRunner.idle(Duration.ofMillis(200))
            if (out.exists() && viewer.binding.progressBar.visibility == View.GONE) return out
            Thread.sleep(50)
        }
        fail("no $name written")
        error("")
    }

    /** Static ad state the viewer loads into, cleared between tests. */
    fun reset() {
        AdSteps.reset()
        ShadowPrintManager.jobs.clear()
        N1.c_2.reset()
    }
}
