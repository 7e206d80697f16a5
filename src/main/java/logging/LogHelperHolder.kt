package logging

import app.shared.TaggedWrapper

import timber.log.Timber

/**
 * The app's hold on its logger: the facade, and one tag slot per tree planted in Timber.
 */
object LogHelperHolder {
    @JvmField
    val logger = TaggedWrapper

    @JvmStatic
    val instance: TaggedWrapper
        get() = TaggedWrapper

    /** Setting a slot's tagHolder tags the next entry of every planted tree (Timber.tag). */
    class TreeTag {
        val tagHolder: ThreadLocal<String> = object : ThreadLocal<String>() {
            override fun set(value: String?) {
                super.set(value)
                if (value != null) Timber.tag(value)
            }
        }
    }

    @JvmStatic
    val trees: List<TreeTag>
        get() = List(Timber.treeCount) { TreeTag() }

    @JvmStatic
    fun logError(vararg args: Any?) = TaggedWrapper.logError(*args)
}
