/*
 * Runs deferred UI work for several activities, picked by an action code, as a Function0 that
 * always returns Unit. The owner is cast to the activity each branch needs, and payload carries
 * that branch's input: a PDFData, a callback, a File, a Uri or an exit dialog. Codes 1 and 3
 * follow one pattern: when e_2.B is true, the callback goes to an IapExitDialogFragment2;
 * otherwise it runs at once. Code 2 finishes the converter and opens the created PDF. The
 * secondary constructor builds code 4, which opens a document from HomeActivity.
 */
package app.convertor.tasks

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.common.logEvent
import app.common.showError
import app.common.showToast
import app.documents.DocumentOpener
import app.iap.exitdialog.IapExitDialogFragment2
import app.viewer.actions.ActivityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.created.PDFCreatedActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

class DeferredAction(private val owner: FragmentActivity, private val payload: Any?, private val action: Int) : Function0<Any> {

    /**
     * Builds a code-4 action with the Uri as its payload.
     */
    constructor(owner: HomeActivity, uri: Uri, isMultiFile: Boolean) : this(owner, uri, 4)

    override fun invoke(): Any {
        when (action) {
            0->  {
                    with(owner as PDFConvertorActivity) {
                        // Shows the corrupted-file strings with the PDF's name and no callback.
                        showError(
                            getString(R.string.home_pdf_corrupted),
                            (payload as PDFData).name,
                            getString(R.string.home_pdf_corrupted),
                            getString(R.string.ok),
                            null
                        )
                    }
                }
            1->  {
                    val activity = owner as PDFConvertorActivity
                    // The callback runs either from the dialog or right away, depending on the
                    // check below.
                    val callback = payload as () -> Any?
                    if (com.bumptech.glide.e_2.B(activity)) {
                        IapExitDialogFragment2(callback).show(activity.supportFragmentManager, "IapDiscountedDialog")
                    } else {
                        callback.invoke()
                    }
                }
            2->  {
                    val activity = owner as PDFConvertorActivity
                    // finish() runs first, and the rest of this branch still runs on the finishing
                    // instance.
                    activity.finish()
                    // A positive docId is used as is; otherwise the id comes from the view model's
                    // current record. For example, docId 0 and pdfData id 7 open record 7, and a
                    // null id ends the branch here.
                    val pdfId : Int? = if (activity.docId > 0) activity.docId else activity.viewModel.pdfData.value?.id
                    pdfId?.let {
                        activity.queryAndLoadInterstitial()
                        // Queues ActivityRunnable code 0 on the main dispatcher, while the lines
                        // below continue without waiting for it.
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            ActivityRunnable(activity, 0).run()
                        }
                        // Here payload must be the created File; it is opened by its file Uri
                        // together with the chosen id.
                        ActivityHelper.openCreatedPdf(activity, Uri.fromFile(payload as File), it)
                        activity.logEvent("new_pdf_created")
                    }
                }
          3->  {
                    val activity = owner as PDFCreatedActivity
                    val callback = payload as () -> Any?
                    if (com.bumptech.glide.e_2.B(activity)) {
                        IapExitDialogFragment2(callback).show(activity.supportFragmentManager, "IapDiscountedDialog")
                    } else {
                        callback.invoke()
                    }
                }
          4->  {
                    DocumentOpener.open(owner as HomeActivity, payload as Uri, 0, 990)
                }
            else -> {
                // In the default branch payload is the exit dialog; its message is read from the
                // fragment, shown as a toast through the owner, and then the dialog is dismissed.
                val dialogFragment = payload as IapExitDialogFragment2
                val message = dialogFragment.getString(R.string.invalid_subscription)
                owner.showToast(message)
                dialogFragment.dismiss()
            }
        }
        // Every branch falls through to this line, so callers always receive Unit.
        return Unit
    }
}
