/*
 * Wraps the progress dialog's inflated layout as a ViewBinding. inflate builds the view and looks
 * up its spinner and message view, and title and messageText both return that one message view.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The progress dialog's views (layout dialog_title): a spinner and its message, which the
 * callers also name title and messageText.
 */
class DialogTitleBinding(
    private val rootView: FrameLayout,
    val progressBar: ProgressBar,
    val titleText: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    val title: TextView get() = titleText
    val messageText: TextView get() = titleText

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogTitleBinding {
            // The layout is inflated with no parent, and the cast requires its root to be a
            // FrameLayout.
            val view = inflater.inflate(R.layout.dialog_title, null, false) as FrameLayout
            return DialogTitleBinding(view, view.requireViewById<ProgressBar>(R.id.progressBar), view.requireViewById<TextView>(R.id.titleText))
        }
    }
}
