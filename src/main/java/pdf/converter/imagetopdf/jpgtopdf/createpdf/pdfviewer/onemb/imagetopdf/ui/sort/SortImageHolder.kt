/*
 * Binds one image cell of the sort grid and starts a drag when its handle is pressed. The binding
 * is resolved once, when the holder is built. bindData loads the image path with Glide and shows
 * the check overlay and drag handle. On ACTION_DOWN on the handle, the companion helper casts the
 * DragStarter to SortingActivity and asks its itemTouchHelper to drag this holder.
 */
package pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.sort

import databinding.SortItemBinding
import app.ui.ImageHolder
import dragging.DragStarter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import app.convertor.tasks.IntWrapper

import app.common.showView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

@Keep
class SortImageHolder(view: View) : ImageHolder(view) {

    // Resolves the item's views, failing with the id of the first one that is missing
    private val binding: SortItemBinding = run {
        // Each id is stored before its lookup, so the exception reports the view that came back
        // null.
        var missingId = R.id.cbSelectedUnselected
        if ((com.bumptech.glide.c_2.l(R.id.cbSelectedUnselected, view) as CheckBox?) != null) {
            missingId = R.id.ivPdf
            val thumbnail = com.bumptech.glide.c_2.l(R.id.ivPdf, view) as ImageView?
            if (thumbnail != null) {
                missingId = R.id.ivSortCheck
                val checkOverlay = com.bumptech.glide.c_2.l(R.id.ivSortCheck, view) as ImageView?
                if (checkOverlay != null) {
                    missingId = R.id.dragHandle
                    val handle = com.bumptech.glide.c_2.l<View>(R.id.dragHandle, view)
                    if (handle != null) {
                        // This cast only checks the root: a root that is not a ConstraintLayout
                        // throws ClassCastException. The checkbox is checked for presence but not
                        // kept in the binding.
                        view as ConstraintLayout
                        return@run SortItemBinding(thumbnail, checkOverlay, handle)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun bindData(data: Any, listPosition: Int, dataType: Int, callback: DragStarter?) {
        // Routes the generic overload to the String one; data of any other type throws
        // ClassCastException.
        bindData(data as String, listPosition, dataType, callback)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindData(data: String, listPosition: Int, type: Int, callback: DragStarter?) {
        super.bindData(data, listPosition, type, callback)
        // Loads from the path string with a half-size preview, centre-crops it and rounds its
        // corners by 20 pixels; IntWrapper(2) is registered as the request listener.
        Glide.with(itemView.context).load(data).thumbnail(0.5f).listener(IntWrapper(2)).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20))).into(binding.thumbnail)

        // Reset on every bind, so a press starts a drag for this holder through the DragStarter
        // from the latest bind.
        binding.handle.setOnTouchListener { touchedView, event ->
            onTouchDragStart(callback, this, touchedView, event)
        }
        binding.checkOverlay.showView()
        binding.handle.showView()
    }

    companion object {

        /**
         * Always returns false, so the touch is not consumed. A drag starts only on ACTION_DOWN
         * when the DragStarter, the holder and itemTouchHelper are all non-null. A DragStarter
         * that is not a SortingActivity makes the cast throw.
         */
        private fun onTouchDragStart(dragStarter: DragStarter?, holder: SortImageHolder?, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                dragStarter?.let {
                    val activity = it as SortingActivity
                    holder?.let { h ->
                        activity.itemTouchHelper?.startDrag(h)
                    }
                }
            }
            return false
        }
    }
}
