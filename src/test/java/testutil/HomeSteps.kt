package testutil

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.pdfdata.PdfDataDaoImpl
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.encryption.AccessPermission
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import java.io.File
import kotlin.concurrent.thread

/** Home's test steps: PDF files on the device, rows in the app's database, and waiting for the app's background work. */
object HomeSteps {
    /** A small one-page PDF, a black square on white; with a user password it cannot be opened without it. */
    fun pdf(file: File, userPassword: String? = null): File {
        file.parentFile?.mkdirs()
        PDDocument().use { doc ->
            val page = PDPage(PDRectangle(200f, 260f))
            doc.addPage(page)
            PDPageContentStream(doc, page).use { it.addRect(20f, 20f, 160f, 220f); it.fill() }
            if (userPassword != null) {
                doc.protect(StandardProtectionPolicy("owner", userPassword, AccessPermission()).apply { encryptionKeyLength = 128 })
            }
            doc.save(file)
        }
        return file
    }

    /**
     * A phone's storage: the app's own external files folder (where it writes its PDFs) lies inside
     * the shared storage, as /storage/emulated/0/Android/data/<package>/files does. Robolectric
     * keeps the two apart unless told.
     */
    fun phoneStorage() {
        val root = Environment.getExternalStorageDirectory().toPath()
        ShadowEnvironment.setExternalStoragePublicDirectory(root.resolve("Android/data/${AppRunner.app.packageName}/files"))
    }

    /** A PDF in the device's shared storage, where the storage scan walks. */
    fun devicePdf(relativePath: String, modified: Long, userPassword: String? = null): File =
        pdf(File(Environment.getExternalStorageDirectory(), relativePath), userPassword).apply { setLastModified(modified) }

    fun dao(): PdfDataDaoImpl = (AppRunner.app as PDFConvertorApp).lazyComponent.value as PdfDataDaoImpl

    /** Runs a database call on another thread, as Room requires. */
    fun <T> offMain(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** A record of a created PDF, as the convertor saves it. */
    fun saveCreated(name: String, path: String?, dateCreated: Long, isNew: Int = 0): Int =
        offMain { dao().insertAll(PDFData(name, arrayListOf(), dateCreated, path, 0, isNew))[0].toInt() }

    /** Lets the app's background work (scans, Room, Glide) run, moving the main looper on, until done. */
    fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A returning user reaches Home. */
    fun home(): HomeActivity {
        nativeGraphicsOnMainThread()
        return AppRunner.launchReturning().get() as HomeActivity
    }

    /**
     * Robolectric's native graphics set up their JNI class table on first use, and abort the run
     * ("Class not found: java/nio/FloatBuffer") when that first use is a decode on a background
     * thread, such as Glide's. One decode on the test's main thread sets it up first.
     */
    private fun nativeGraphicsOnMainThread() {
        val file = File.createTempFile("warm", ".png")
        file.outputStream().use { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY).use {
            android.graphics.BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
        }
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(16))
        file.delete()
    }

    /**
     * The drawer's scan switch flips the scan to the storage walk and the scan fills the device list.
     * (From Android 11, SDK 35 here, Home starts no scan by itself and hides that list's page.)
     */
    fun scanStorage(home: HomeActivity) {
        home.binding.btnOpenFile.performClick()
        home.binding.menu.permissionItem.performClick()
        waitUntil { home.loadJob?.isCompleted == true }
    }

    /** The list's rows as the screen lays them out. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The picture an image view shows once loaded, or null. */
    fun shownBitmap(image: ImageView): Bitmap? = (image.drawable as? BitmapDrawable)?.bitmap

    /** True when the bitmap's centre is dark: the drawn page's black square, not an empty frame. */
    fun showsPage(bitmap: Bitmap): Boolean {
        val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        return android.graphics.Color.red(pixel) < 80 && android.graphics.Color.alpha(pixel) > 200
    }
}
