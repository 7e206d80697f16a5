package events

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.timer.ExitDialogTimer
import java.util.Locale

/**
 * Home's view of the discount offer's countdown: refreshEvent carries the time left as
 * "hh:mm:ss", updateEvent true once the offer has ended.
 */
object HomeEvents {
    @JvmField
    val refreshEvent: LiveData<String> = ExitDialogTimer.remainingMillis.map { millis ->
        val seconds = millis / 1000L
        String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L)
    }

    @JvmField
    val updateEvent: LiveData<Boolean> = ExitDialogTimer.timerFinished
}
