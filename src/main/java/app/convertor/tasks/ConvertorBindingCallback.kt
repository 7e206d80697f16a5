/*
 * Bound function reference whose receiver is the PDFConvertorActivity, dispatching on a fixed
 * selector. Selector 0 stores incoming PDFData in the view model's pdfData, which
 * ConvertorActionCallback reads before targetPdfPath. Selector 1 switches the toolbar between
 * selection and normal icons. Any other selector does nothing.
 */
package app.convertor.tasks

import app.ads.DispatchLambda
import android.view.View
import logging.LogHelperHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConvertorBindingCallback(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val selector: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> {
            val data = p1 as PDFData?
            val activity = receiver as PDFConvertorActivity
            val logger = LogHelperHolder.logger
            data?.imageUris?.joinToString(transform = DispatchLambda(18) as (String) -> CharSequence)
            data?.imageUris?.let {
                it.size
            }
            logger.logDebug(*arrayOf<Any>())
            // A null argument is stored as is, so later path lookups fall back to targetPdfPath.
            activity.viewModel.pdfData.value = data
            Unit
        }
        1 -> {
            val isSelected = p1 as Boolean
            val activity = receiver as PDFConvertorActivity
            activity.selectionMode = isSelected
            if (isSelected) {
                activity.binding.selectionPrimaryIcon.visibility = View.VISIBLE
                activity.binding.selectionSecondaryIcon.visibility = View.VISIBLE
                activity.binding.normalPrimaryIcon.visibility = View.GONE
                activity.binding.normalSecondaryIcon.visibility = View.GONE
                // Selection icon listeners are attached each time selection mode turns on; the
                // normal icons are only hidden, not rebound.
                activity.binding.selectionPrimaryIcon.setOnClickListener(
                    ConvertorClickListener(activity, 6),
                )
                activity.binding.selectionSecondaryIcon.setOnClickListener(
                    ConvertorClickListener(activity, 7),
                )
            } else {
                // Turning selection off only swaps visibility back, leaving the listeners on the
                // now hidden selection icons.
                activity.binding.selectionPrimaryIcon.visibility = View.GONE
                activity.binding.selectionSecondaryIcon.visibility = View.GONE
                activity.binding.normalPrimaryIcon.visibility = View.VISIBLE
                activity.binding.normalSecondaryIcon.visibility = View.VISIBLE
            }
            Unit
        }
        else -> Unit
    }
}
