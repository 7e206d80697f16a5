package logging

import app.shared.TaggedWrapper

// The convertor's trace calls: step marks a step, dismissFailed and taskFailed a failure that was caught.
object ConvertorTrace {
    @JvmStatic
    fun step() = TaggedWrapper.logDebug("convertor step")

    @JvmStatic
    fun dismissFailed() = TaggedWrapper.logError("dialog dismiss failed")

    @JvmStatic
    fun taskFailed() = TaggedWrapper.logError("convertor task failed")
}
