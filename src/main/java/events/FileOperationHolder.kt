package events

/** Told when a PDF file was saved or renamed, so the screens listing files reload. */
object FileOperationHolder {
    @JvmField
    var listener: (() -> Unit)? = null
}
