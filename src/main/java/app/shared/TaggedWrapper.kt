package app.shared

import android.util.Log

import timber.log.Timber

/**
 * The app's logging facade. Each call hands its arguments on to the trees planted in Timber: a
 * leading Throwable becomes the entry's throwable, the rest are joined into its message.
 */
object TaggedWrapper {
    @JvmStatic
    fun logDebug(vararg args: Any?) = log(Log.DEBUG, args)

    @JvmStatic
    fun logInfo(vararg args: Any?) = log(Log.INFO, args)

    @JvmStatic
    fun logError(vararg args: Any?) = log(Log.ERROR, args)

    @JvmStatic
    fun logWarning(vararg args: Any?) = log(Log.WARN, args)

    // Called where a failure is swallowed.
    @JvmStatic
    fun flushLoggers(vararg args: Any?) = log(Log.WARN, args)

    private fun log(priority: Int, args: Array<out Any?>) {
        val t = args.firstOrNull() as? Throwable
        Timber.log(priority, t, args.drop(if (t == null) 0 else 1).joinToString(" "))
    }
}
