package app.coroutine

import kotlinx.coroutines.Dispatchers

// The dispatcher the app runs its file work on.
object AppDispatchers {
    @JvmStatic
    val background = Dispatchers.IO
}
