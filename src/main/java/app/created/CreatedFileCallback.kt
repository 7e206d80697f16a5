/*
 * Acts as a one-argument callback for the created-PDF screen, with its behaviour chosen by mode.
 * Mode 0 renames the PDF on disk to the entered name in the same folder, then updates the view
 * model, rescans media and notifies FileOperationHolder's callback. It returns false only when a
 * file already sits at the target path. Mode 1 fills the screen from a PDFData and wires its click
 * listeners, and any other mode hides the bottom ad container.
 */
package app.created

import android.media.MediaScannerConnection
import android.view.View
import app.common.hideView
import app.convertor.tasks.IntWrapper
import app.file.FileOperationHolder
import app.log.LogHelperHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.d_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import java.io.File

class CreatedFileCallback(private val activity: PDFCreatedActivity, private val mode: Int) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any = when (mode) {
        0 -> {
            // rename callback
            var name = (p1 as String)
            // The check is case-sensitive: "report" becomes "report.pdf", but "report.PDF" becomes
            // "report.PDF.pdf".
            if (!name.endsWith(".pdf")) name = "$name.pdf"
            val viewModel = activity.viewModel
            val oldPath = viewModel.pdfData.value?.path
            // Throws if the view model holds no data or no path yet.
            val oldFile = File(oldPath!!)
            if (oldFile.exists()) {
                // The target stays in the old file's folder, so renaming /docs/a.pdf to b.pdf
                // gives /docs/b.pdf.
                val newPath = viewModel.pdfData.value?.path?.let { File(it).parentFile }?.path?.let { File("$it/$name") }
                newPath?.name
                LogHelperHolder.logger.logDebug()
                // Renaming to the current name changes nothing and still returns true.
                if (oldPath != newPath?.path) {
                    // A file already at the new path makes the callback return false, so a rename
                    // never overwrites another file.
                    if (!oldPath.isNullOrEmpty() && (newPath == null || !newPath.exists())) {
                        val file = d_2.D(File(oldPath), newPath!!.name)
                        // The view model, media index and listener are updated only when the
                        // returned file has the requested name; otherwise nothing is updated, but
                        // true is still returned.
                        if (file.name == newPath?.name) {
                            viewModel.updateNameNPath(file.name, file.path)
                            MediaScannerConnection.scanFile(activity, arrayOf(file.path), null, null)
                            FileOperationHolder.callback?.invoke(file, File(oldPath), false)
                            File(oldPath).deleteOnExit()
                        }
                        true
                    } else false
                } else true
            } else true
        }
        // Mode 1 receives the observed PDFData; null leaves the screen untouched.
        1 -> {
            // update views with the created PDF
            val data = p1 as PDFData?
            if (data == null) {
                PDFCreatedActivity.DEFAULT_VALUE
            } else {
                with(activity.binding) {
                    // Only the parent folder is shown; a null path gives File("") with a null
                    // parent, so the folder text is empty.
                    tvPath.text = activity.getString(R.string.path, File(data.path ?: "").parent ?: "")
                    // Adds .pdf for display only; the stored name is not changed.
                    tvName.text = if (data.name.endsWith(".pdf")) data.name else "${data.name}.pdf"
                    tvName.isSelected = true
                    tvCount.text = data.imageUris.size.toString()
                    // The thumbnail uses the first image; an empty imageUris list loads nothing.
                    Glide.with(activity).load(data.imageUris.firstOrNull())
                        .thumbnail(0.5f)
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(activity.resources.getDimension(R.dimen.dim_62).toInt())))
                        .listener(IntWrapper(1))
                        .into(ivThumbnail)
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    // Listeners are set again on each call and capture this data, so taps act on
                    // the latest PDFData; CreatedItemClickListener modes 0, 1 and 2 serve the view
                    // text, the thumbnail and share.
                    tvView.setOnClickListener(CreatedItemClickListener(data, activity, 0))
                    ivThumbnail.setOnClickListener(CreatedItemClickListener(data, activity, 1))
                    tvShare.setOnClickListener(CreatedItemClickListener(data, activity, 2))
                    ivRate.setOnClickListener(CreatedButtonClickListener(activity, 0))
                    ivRename.setOnClickListener(CreatedButtonClickListener(activity, 1))
                }
            }
            Unit
        }
        else -> {
            activity.binding.flAdContainerCreatedBottom.hideView()
        }
    }
}
