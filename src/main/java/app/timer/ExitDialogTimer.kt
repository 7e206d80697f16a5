package app.timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The discount offer's countdown, shared by every discount dialog of the process: it starts when
 * the first dialog opens and is not restarted by the next ones.
 */
object ExitDialogTimer {
    class Flag : MutableLiveData<Boolean>() {
        fun k(finished: Boolean) {
            value = finished
        }
    }

    /** Counts the milliseconds left, once a second while observed. */
    private class Ticker : LiveData<Long>(), Runnable {
        private val handler = Handler(Looper.getMainLooper())

        override fun onActive() = run()

        override fun onInactive() = handler.removeCallbacks(this)

        override fun run() {
            handler.removeCallbacks(this)
            val left = maxOf(0L, endTimeMillis - System.currentTimeMillis())
            value = left
            if (left > 0L && hasActiveObservers()) handler.postDelayed(this, 1000L)
        }
    }

    private val ticker = Ticker()

    val remainingMillis: LiveData<Long> get() = ticker

    val timerFinished = Flag()

    /** 0 until a countdown has been started. */
    var endTimeMillis: Long = 0L
        set(value) {
            field = value
            ticker.run()
        }

    var timerJob: Job? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun isTimerStarted(): Boolean = endTimeMillis > 0L
}
