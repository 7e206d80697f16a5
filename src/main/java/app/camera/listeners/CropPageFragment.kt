/*
 * A pager fragment shows one captured image in a crop view. Its position argument picks the image
 * from CameraActivity.images, and that image keeps a reference to this fragment so its crop view
 * can be reached later.
 */
package app.camera.listeners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImageView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.camera.CameraActivity

/** One editor page: a crop view on the captured image at its position. */
class CropPageFragment : Fragment() {
    var cropView: CropImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view = CropImageView(inflater.context)
        cropView = view
        // An out-of-range position yields null and leaves the crop view empty.
        CameraActivity.images.getOrNull(requireArguments().getInt(KEY_POSITION))?.let { image ->
            image.fragment = this
            view.setImageUriAsync(image.uri)
        }
        return view
    }

    override fun onDestroyView() {
        // Cleared with the view, so a caller reaching it through the image's fragment gets null
        // rather than a detached view.
        cropView = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_POSITION = "position"

        @JvmStatic
        fun newInstance(position: Int) = CropPageFragment().apply {
            arguments = bundleOf(KEY_POSITION to position)
        }
    }
}
