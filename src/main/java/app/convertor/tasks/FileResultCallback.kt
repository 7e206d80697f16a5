/*
 * Adapts a two-argument result callback that ignores its permission and Uri, and hands the stored
 * file to the wrapped callback.
 */
package app.convertor.tasks

import android.net.Uri

import java.io.File

class FileResultCallback(
    private val callback: Function1<File, Unit>?,
    private val file: File
) : Function2<String, Uri?, Unit> {

    override fun invoke(permission: String, result: Uri?) {
        // With no wrapped callback, the result is dropped.
        if (callback == null) return
        callback(file)
    }
}
