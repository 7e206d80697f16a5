package state

/** Process-wide state of the convertor: the name last given to the PDF being created. */
object AppState {
    var fileName: String? = null
}
