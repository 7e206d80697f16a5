package callbacks

import app.file.FileOperationHolder

/**
 * Listeners other screens reach Home through. homeCallback(newFile, oldFile, deleted) tells Home
 * that a PDF was saved or renamed, so its device list follows; it is the listener the created
 * screen calls (app.file.FileOperationHolder), and the search screen hears of it too.
 */
object CallbackRegistry {
    @JvmStatic
    var homeCallback: ((Any?, Any?, Any?) -> Any?)? = null
        set(value) {
            field = value
            FileOperationHolder.callback = value?.let { callback ->
                { newFile, oldFile, deleted ->
                    callback(newFile, oldFile, deleted)
                    events.FileOperationHolder.listener?.invoke()
                }
            }
        }
}
