/*
 * Supplies PDFConvertorActivity with lazily computed values and small UI actions, picked by an
 * action code and run through invoke() as a Function0. Codes 0 to 2 return values: the doc_id
 * extra, the selected_uris extra and a ViewModelFactory for ConvertorVM built on the app instance.
 * The other codes act on the activity and return Unit. The default branch shows a notice whose
 * callback runs a new instance with code 3.
 */
package app.convertor.tasks

import app.common.showError
import app.ui.ViewModelFactory
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.ConvertorVM
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity

class ConvertorActivityAction(private val activity: PDFConvertorActivity, private val action: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
      return when (action) {
          0->  {
                  // Falls back to 0 when the intent carries no doc_id extra.
                  activity.intent.getIntExtra("doc_id", 0)
                }
          1->  {
                  // Returns null when the intent has no selected_uris extra.
                  activity.intent.getStringArrayListExtra("selected_uris")
                }
          2->  {
                  // The cast fails if the activity's application is not a PDFConvertorApp.
                  ViewModelFactory(
                      ConvertorVM::class.java,
                      activity.application as PDFConvertorApp
                  )
                }
          3->  {
                  // This is the only branch that sets actionHandled; the notice callback in the
                  // default branch reaches it through code 3.
                  activity.actionHandled = true
                  Unit
                }
          4->  {
                  com.bumptech.glide.e_2.E(com.bumptech.glide.e_2.m(activity) + 1, activity)
                  Unit
                }
          5->  {
                  with(activity) {
                      queryAndLoadInterstitial()
                      // The error uses only the unable-to-save string, with no callback.
                      showError(getString(R.string.error_msg_unable_to_save_file))
                    }
                  Unit
                }
          else -> {
                  with(activity) {
                      // This overload takes four strings followed by a callback, and that callback
                      // runs code 3.
                      showError(
                          getString(R.string.convert_notice_title),
                          getString(R.string.convert_notice_message),
                          getString(R.string.convert_notice_action),
                          getString(R.string.ok),
                          { ConvertorActivityAction(activity, 3).invoke() }
                      )
                    }
                  Unit
                }
      }
    }
}
