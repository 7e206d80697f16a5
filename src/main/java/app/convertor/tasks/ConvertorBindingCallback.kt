package app.convertor.tasks

import app.ads.DispatchLambda
import android.view.View
import android.widget.ImageView
import room.IpcRegistry
import logging.LogHelperHolder
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity
import kotlin.concurrent.withLock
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
    /**
     * Selector 0 pushes PDFData into the view model, 1 switches the toolbar between selection and
     * normal mode, and any other value fans table invalidations out to registered observers.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> {
            val data = p1 as PDFData?
            val activity = receiver as PDFConvertorActivity
            val logger = LogHelperHolder.logger
            data?.imageUris?.joinToString(transform = DispatchLambda(18))
            data?.imageUris?.let {
                it.size
            }
            logger.logDebug(*arrayOf<Any>())
            activity.viewModel.pdfData.value = data
            Unit
        }
        1 -> {
            val isSelected = p1 as Boolean
            val activity2 = receiver as PDFConvertorActivity
            activity2.selectionMode = isSelected
            // Click listeners are attached only on entering selection mode; leaving it just hides
            // those icons.
            if (isSelected) {
                (activity2.binding.selectionPrimaryIcon as ImageView).visibility = View.VISIBLE
                (activity2.binding.selectionSecondaryIcon as ImageView).visibility = View.VISIBLE
                (activity2.binding.normalPrimaryIcon as ImageView).visibility = View.GONE
                (activity2.binding.normalSecondaryIcon as ImageView).visibility = View.GONE
                (activity2.binding.selectionPrimaryIcon as ImageView).setOnClickListener(
                    ConvertorClickListener(activity2, 6),
                )
                (activity2.binding.selectionSecondaryIcon as ImageView).setOnClickListener(
                    ConvertorClickListener(activity2, 7),
                )
            } else {
                (activity2.binding.selectionPrimaryIcon as ImageView).visibility = View.GONE
                (activity2.binding.selectionSecondaryIcon as ImageView).visibility = View.GONE
                (activity2.binding.normalPrimaryIcon as ImageView).visibility = View.VISIBLE
                (activity2.binding.normalSecondaryIcon as ImageView).visibility = View.VISIBLE
            }
            Unit
        }
        else -> {
            val invalidatedIds = p1 as Set<Int>
            val registry = receiver as IpcRegistry
            // Observers are copied under the lock and notified after it is released, so a callback
            // may register or remove observers without blocking on the lock.
            registry.observerLock.withLock {
                registry.observerMap.values.toList()
            }.forEach {
                val start = it.tableIds
                // tableIds and tableNames are parallel lists: ids [4, 7] with names [a, b] and
                // invalidated {7} give {b}.
                val endExclusive = if (start.isEmpty()) {
                    emptySet()
                } else if (start.size == 1) {
                    if ((invalidatedIds as Collection<Int>).contains(
                            start[0],
                        )
                    ) it.singleTableSet else emptySet()
                } else {
                    buildSet {
                        start.forEachIndexed { rowIndex, id ->
                            if (invalidatedIds.contains(id)) {
                                add(it.tableNames[rowIndex])
                            }
                        }
                    }
                }
                // An observer is called only when at least one of its tables was invalidated.
                if (endExclusive.isNotEmpty()) {
                    it.observer.onInvalidated(endExclusive)
                }
            }
            Unit
        }
    }
}
