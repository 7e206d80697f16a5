package app.documents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.viewer.MyPDFViewActivity

/**
 * Opens a PDF in the viewer: the uri as the intent's data, the database id (0 for a file that is
 * no record) as "doc_id". From an activity the viewer starts for a result under requestCode.
 */
object DocumentOpener {
    @JvmStatic
    fun open(context: Context, uri: Uri, docId: Int, requestCode: Int) {
        val intent = Intent(context, MyPDFViewActivity::class.java)
            .setData(uri)
            .putExtra("doc_id", docId)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
