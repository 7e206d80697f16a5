package core

import android.content.Context

/**
 * The application context, held once per process (the splash creates it).
 */
class AppContextProvider(val context: Context) {
    companion object {
        @Volatile
        @JvmStatic
        var instance: AppContextProvider? = null
    }
}
