package app.log

import app.shared.TaggedWrapper

// The splash's debug log, written through the app's logger.
object AppLog {
    @JvmStatic
    fun log(message: String) = TaggedWrapper.logDebug(message)
}
