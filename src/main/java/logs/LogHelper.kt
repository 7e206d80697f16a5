package logs

import app.shared.TaggedWrapper

// Home's hold on the app's logger (TaggedWrapper), under the level names it calls.
object LogHelper {
    @JvmField
    val logger = Logger()

    class Logger {
        fun debug(vararg args: Any?) = TaggedWrapper.logDebug(*args)

        fun error(vararg args: Any?) = TaggedWrapper.logError(*args)
    }
}
