/*
 * Handles results sent back to the PDF convertor screen through one Function1, with the selector
 * choosing the case. Selectors 0, 1 and 2 take a new file name and check it against the PDF the
 * view model points at. If the name is allowed, they refresh the screen and pass a
 * DeleteFileAction, tagged with the same selector, to showInterstitialThen. Any other selector
 * puts a PDFData's name and images on screen.
 */
package app.convertor.tasks

import app.ads.DispatchLambda
import logging.LogHelperHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import java.io.File

/**
 * The selector is fixed at construction, so each instance always runs one branch, returning a
 * Boolean for the name cases and Unit otherwise.
 */
internal class ConvertorActionCallback(
    val activity: PDFConvertorActivity,
    val selector: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> {
            val fileName = p1 as String
            val value = activity.viewModel.pdfData.value
            // The live pdfData path wins; targetPdfPath is read only when that is null.
            var targetPdfPath = value?.path
            if (targetPdfPath == null) {
                val pdfData = activity.viewModel.targetPdfPath
                targetPdfPath = pdfData?.path
            }
            // Builds the candidate in the current file's folder, adding .pdf only when missing:
            // with /docs/a.pdf, both b and b.pdf give /docs/b.pdf. It is null without a current
            // path or parent.
            val absolutePath = targetPdfPath?.let { path ->
                File(path).parentFile?.path?.let { parentPath ->
                    if (fileName.endsWith(".pdf")) File("$parentPath/$fileName") else File("$parentPath/$fileName.pdf")
                }
            }
            // Refuse to overwrite a different file that already exists under the new name
            if (targetPdfPath == absolutePath?.path || absolutePath == null || !absolutePath.exists()) {
                // Deletes only when the name changes and nothing sits at the new path. With no
                // current path both sides are null, so the test is false and the assertion below
                // is never reached.
                if (targetPdfPath != absolutePath?.path && (absolutePath == null || !absolutePath.exists())) {
                    File(targetPdfPath!!).delete()
                }
                activity.refreshUi()
                activity.showInterstitialThen(
                    DeleteFileAction(activity, fileName, targetPdfPath, 0),
                )
                // False means a different existing file already has the name and nothing was
                // touched.
                true
            } else false
        }
        1 -> {
            val fileName = p1 as String
            val value = activity.viewModel.pdfData.value
            var targetPdfPath = value?.path
            if (targetPdfPath == null) {
                val pdfData = activity.viewModel.targetPdfPath
                targetPdfPath = pdfData?.path
            }
            val absolutePath = targetPdfPath?.let { path ->
                File(path).parentFile?.path?.let { parentPath ->
                    if (fileName.endsWith(".pdf")) File("$parentPath/$fileName") else File("$parentPath/$fileName.pdf")
                }
            }
            // Same checks as selector 0; only the tag handed to DeleteFileAction differs.
            if (targetPdfPath == absolutePath?.path || absolutePath == null || !absolutePath.exists()) {
                if (targetPdfPath != absolutePath?.path && (absolutePath == null || !absolutePath.exists())) {
                    File(targetPdfPath!!).delete()
                }
                activity.refreshUi()
                activity.showInterstitialThen(
                    DeleteFileAction(activity, fileName, targetPdfPath, 1),
                )
                true
            } else false
        }
        2 -> {
            val fileName = p1 as String
            val value = activity.viewModel.pdfData.value
            var targetPdfPath = value?.path
            if (targetPdfPath == null) {
                val pdfData = activity.viewModel.targetPdfPath
                targetPdfPath = pdfData?.path
            }
            val absolutePath = targetPdfPath?.let { path ->
                File(path).parentFile?.path?.let { parentPath ->
                    if (fileName.endsWith(".pdf")) File("$parentPath/$fileName") else File("$parentPath/$fileName.pdf")
                }
            }
            if (targetPdfPath == absolutePath?.path || absolutePath == null || !absolutePath.exists()) {
                if (targetPdfPath != absolutePath?.path && (absolutePath == null || !absolutePath.exists())) {
                    File(targetPdfPath!!).delete()
                }
                activity.refreshUi()
                activity.showInterstitialThen(
                    DeleteFileAction(activity, fileName, targetPdfPath, 2),
                )
                true
            } else false
        }
        else -> {
            val data = p1 as PDFData?
            val logger = LogHelperHolder.logger
            data?.imageUris?.joinToString(transform = DispatchLambda(16) as (String) -> CharSequence)
            logger.logDebug(*arrayOf<Any>())
            activity.binding.titleText.text = data?.name
            activity.binding.titleText.isSelected = true
            data?.imageUris?.let {
                it.size
                logger.logDebug()
                // The adapter is updated only when the data and its list are non-null, so a null
                // argument keeps the old images.
                activity.adapter.setImages(it)
            }
            Unit
        }
    }
}
