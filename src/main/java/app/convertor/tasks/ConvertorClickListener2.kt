package app.convertor.tasks

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.callbacks.ResultCallback
import app.common.getAppStoragePath
import app.navigation.ActivityLauncher
import app.ui.ItemPdfCreationBinding
import com.applovin.impl.s1_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.PDFCreationHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

/**
 * What payload, host and dialog hold depends on the action code.
 */
class ConvertorClickListener2(private val payload: Any, private val host: Any, private val dialog: Any, private val action: Int) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (action) {
            0 -> {
                // Trims both ends, so a whitespace-only name counts as empty.
                val newName: String = (payload as EditText).text.trimStart().trimEnd().toString()
                val activity = host as PDFConvertorActivity
                if (newName.isNotEmpty()) {
                    if (!S6.f_2.T(newName)) {
                        // The name is kept as typed when the check passes. Otherwise ".pdf" is
                        // appended.
                        val finalName = if (S6.o_2.B(newName, ".pdf")) newName else "$newName.pdf"
                        val storagePath = getAppStoragePath(activity.application as PDFConvertorApp)
                        // parent stays null when there is no storage path.
                        val parent = if (storagePath != null) File("$storagePath/1MBConvertor") else null
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs()
                        }
                          // With a null parent the file name alone is checked, relative to the
                          // working directory.
                          if (!File(parent?.path,finalName).exists()) {
                            // The name is stored before the update. Every failure branch keeps the
                            // dialog open and shows a toast.
                            ActivityLauncher.pdfName = finalName
                            activity.viewModel.updateName(finalName, ResultCallback(17))
                            (dialog as Dialog).dismiss()
                        } else Toast.makeText(activity, R.string.duplicate_name, Toast.LENGTH_LONG).show()
                    } else Toast.makeText(activity, R.string.name_limit_reached, Toast.LENGTH_LONG).show()
                } else Toast.makeText(activity, R.string.please_enter_pdf_name, Toast.LENGTH_LONG).show()

            }
            1->  {
                    s1_2.T(payload as s1_2, host as Activity, dialog as com.applovin.impl.sdk.j_2, view)
                }
            2->  {
                    PDFCreationHolder.handleClick(payload as PDFData, host as PDFCreationHolder, dialog as ItemPdfCreationBinding, view)
                }
            else -> {
                    val clicked = payload as Ref.BooleanRef
                    // Ignores further clicks until the background work resets the flag
                    if (!clicked.element) {
                        clicked.element = true
                        val activity = host as MyPDFViewActivity
                        val target = dialog as kotlin.jvm.internal.z
                        // The flag is cleared only when processClick returns normally.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            activity.processClick(target)
                            clicked.element = false
                        }
                    }
                }
        }
    }
}
