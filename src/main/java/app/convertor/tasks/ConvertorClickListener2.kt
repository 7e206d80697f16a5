/*
 * Handles two kinds of click, chosen by action; payload, host and dialog are untyped and are cast
 * differently in each branch. Code 0 validates a PDF name typed into an EditText and checks it
 * against files in the output folder. If the name is free, it is stored in
 * ActivityLauncher.pdfName and the view model, and then the dialog is dismissed. Any other code
 * guards a MyPDFViewActivity click with a shared BooleanRef, so only one processClick runs at a
 * time on the IO dispatcher.
 */
package app.convertor.tasks

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.common.CallbackHolder.pdfDir
import launcher.ActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

class ConvertorClickListener2(private val payload: Any, private val host: Any, private val dialog: Any, private val action: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> {
                // Leading and trailing whitespace is removed, so a name made only of spaces counts
                // as empty.
                val newName: String = (payload as EditText).text.trimStart().trimEnd().toString()
                val activity = host as PDFConvertorActivity
                if (newName.isNotEmpty()) {
                    // The limit counts UTF-8 bytes, not characters, and is checked before ".pdf"
                    // is added. For example, 125 two-byte letters (250 bytes) pass and 126 do not.
                    if (newName.toByteArray().size <= 250) {
                        // The suffix check is case-sensitive, so "a.PDF" becomes "a.PDF.pdf".
                        val finalName = if (newName.endsWith(".pdf")) newName else "$newName.pdf"
                        val storagePath = pdfDir(activity.application as PDFConvertorApp)
                        // parent is null when pdfDir returns null; otherwise it is a fixed
                        // subfolder under that path, created below if it is absent.
                        val parent = if (storagePath != null) File("$storagePath/1MBConvertor") else null
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs()
                        }
                          // An existing file with the final name rejects the rename with a
                          // duplicate toast and leaves the dialog open for another try.
                          if (!File(parent?.path,finalName).exists()) {
                            ActivityLauncher.pdfName = finalName
                            // refreshUi runs as the callback passed to updateName, after the
                            // dialog-dismiss line below has already been queued.
                            activity.viewModel.updateName(finalName) { activity.refreshUi() }
                            (dialog as Dialog).dismiss()
                        } else Toast.makeText(activity, R.string.duplicate_name, Toast.LENGTH_LONG).show()
                    } else Toast.makeText(activity, R.string.name_limit_reached, Toast.LENGTH_LONG).show()
                } else Toast.makeText(activity, R.string.please_enter_pdf_name, Toast.LENGTH_LONG).show()

            }
            else -> {
                    val clicked = payload as Ref.BooleanRef
                    // Ignores further clicks until the background work resets the flag
                    if (!clicked.element) {
                        // The flag is set on the click thread before launching, so a second tap
                        // that arrives before the coroutine starts is ignored.
                        clicked.element = true
                        val activity = host as MyPDFViewActivity
                        val target = dialog as Ref.ObjectRef<*>
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            activity.processClick(target)
                            // The flag is reset from the IO thread once processClick returns,
                            // which reopens the guard.
                            clicked.element = false
                        }
                    }
                }
        }
    }
}
