package app.file

import java.io.File

/** Listener told about files renamed on the created screen: (new file, old file, deleted). */
object FileOperationHolder {
    var callback: ((File, File, Boolean) -> Unit)? = null
}
