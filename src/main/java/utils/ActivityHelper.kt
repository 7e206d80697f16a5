package utils

import android.content.Context
import android.net.Uri
import app.documents.DocumentOpener

// Screens' helper for opening a PDF in the viewer.
object ActivityHelper {
    @JvmStatic
    fun openFile(context: Context, uri: Uri, docId: Int, requestCode: Int) = DocumentOpener.open(context, uri, docId, requestCode)
}
