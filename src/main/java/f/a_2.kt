package f

import app.shared.TaggedWrapper

// The convertor's trace calls: l marks a step, j and m a failure that was caught.
object a_2 {
    @JvmStatic
    fun l() = TaggedWrapper.logDebug("convertor step")

    @JvmStatic
    fun j() = TaggedWrapper.logError("dialog dismiss failed")

    @JvmStatic
    fun m() = TaggedWrapper.logError("convertor task failed")
}
