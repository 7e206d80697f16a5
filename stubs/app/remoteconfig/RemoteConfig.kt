// Stand-in for Firebase Remote Config (firebase-config, not served here), under the name the app
// imports. It holds the defaults the app sets; a fetch completes at once and changes nothing, so
// every read answers the app's default (or 0, false, "" for a key with none, as Firebase does).
package app.remoteconfig

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class RemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    var settings = RemoteConfigSettings()
        private set

    /** Values are kept as strings, as Firebase keeps them: 1 becomes "1", true becomes "true". */
    fun setDefaultsAsync(values: Map<String, Any>) {
        synchronized(defaults) {
            for ((key, value) in values) defaults[key] = if (value is ByteArray) String(value) else value.toString()
        }
    }

    fun setConfigSettings(settings: RemoteConfigSettings) {
        this.settings = settings
    }

    /** Completes with false: nothing new was activated. */
    fun fetchAndActivate(): Deferred<Boolean> = CompletableDeferred(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: ""

    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean = getString(key).trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val shared = RemoteConfig()

        @JvmStatic
        fun getInstance(): RemoteConfig = shared

        @JvmStatic
        fun instance(): RemoteConfig = shared
    }
}

/** The fetch settings (minimum fetch interval in seconds). */
class RemoteConfigSettings {
    var fetchInterval: Long = 3600L
}
