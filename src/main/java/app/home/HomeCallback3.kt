/*
 * Shared three-argument callback. Kind 0 takes a written PDF file and an optional previous file
 * and builds the thumbnail for the new one. It then either rewrites every list entry carrying the
 * old name or, failing that, inserts a new entry at the front, and finally fires the global
 * CallbackHolder callback. Any other kind writes three strings into the exit discount dialog's
 * hour, minute and second fields.
 */
package app.home

import android.net.Uri
import app.common.CallbackHolder
import app.iap.exitdialog.ExitDiscountDialog
import app.model.PdfDeviceItem
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import java.io.File

class HomeCallback3(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            0 -> {
                val newFile: File = first as File
                // A null second argument means there is no earlier file, which always leads to an
                // insert.
                val oldFile: File? = second as File?
                val it: HomeActivity = owner as HomeActivity
                it.generateThumbnail(newFile)
                val localPath: String? = it.getThumbnailPath(newFile)
                var synced: Boolean = false
                if (oldFile != null) {
                    val deviceList: ArrayList<PdfDeviceItem> = it.viewModel.pdfDeviceList
                    synced = false
                    // Update every entry that still carries the old file name
                    for ((index, item) in ArrayList(deviceList).withIndex()) {
                        if (oldFile.name == item.name) {
                            val existing: PdfDeviceItem = it.viewModel.pdfDeviceList.get(index)
                            existing.name = newFile.name
                            existing.uri = Uri.fromFile(newFile)
                            existing.title = com.bumptech.glide.e_2.p(newFile)
                            existing.lastModified = newFile.lastModified()
                            existing.thumbnailPath = localPath
                            // isNew = 1 marks the entry the same way a fresh insert does.
                            existing.isNew = 1
                            synced = true
                        }
                    }
                } else {
                    synced = false
                }
                // Reached when no entry matched, e.g. a new file, or a renamed one whose old name
                // was not in the list; index 0 puts it first.
                if (synced == false) {
                    val deviceList: ArrayList<PdfDeviceItem> = it.viewModel.pdfDeviceList
                    val uri: Uri = Uri.fromFile(newFile)
                    val name: String = newFile.name
                    val path: String = com.bumptech.glide.e_2.p(newFile)
                    val lastModified: Long = newFile.lastModified()
                    deviceList.add(0, PdfDeviceItem(uri, name, path, lastModified, localPath, 1))
                }
                val callback = CallbackHolder.callback
                if (callback != null) {
                    callback.invoke()
                }
                return Unit
            }
            else -> {
                val hours: String = first as String
                val minutes: String = second as String
                val seconds: String = third as String
                val it: ExitDiscountDialog = owner as ExitDiscountDialog
                it.binding.hoursText.setText(hours)
                it.binding.minutesText.setText(minutes)
                it.binding.secondsText.setText(seconds)
                return Unit
            }
        }
    }
}
