/*
 * Counts down in one second steps, in one of two modes picked by kind. In kind 0 it is an eight
 * second consent timeout that shares a BooleanRef with ConsentUpdateListener: whichever of them
 * first finds the flag false sets it to true and moves on, so the completion callback is not run
 * twice by the two paths. In kind 1 it runs sixty seconds, reports each tick as zero padded hours,
 * minutes and seconds, and calls the dispatcher when done.
 */
package app.ads

import android.os.CountDownTimer
import app.home.HomeCallback3
import kotlin.jvm.internal.Ref

/**
 * Countdown used either as the consent flow timeout or as an hh/mm/ss countdown.
 */
class ConsentTimeoutTimer private constructor(
    val kind: Int,
    val state: Any,
    val callback: Any,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    constructor(
        consentManager: ConsentManager,
        isAdsConsentComplete: Ref.BooleanRef,
        onInitializationComplete: () -> Unit
    ) : this(
        0,
        isAdsConsentComplete,
        onInitializationComplete,
        8_000L,
        1_000L
    )

    /**
     * A 60 second countdown that ticks each second and reports hours, minutes and seconds to
     * countdown.
     */
    constructor(
        countdown: HomeCallback3,
        onFinish: LambdaDispatcher
    ) : this(
        1,
        countdown,
        onFinish,
        60_000L,
        1_000L
    )

    override fun onFinish() {
        when (kind) {
            0 -> {
                val isAdsConsentComplete = state as Ref.BooleanRef
                // A true flag means completion was already handled by the consent listener, so the
                // timeout then does nothing.
                if (!isAdsConsentComplete.element) {
                    ConsentManager.log("adsConsentTimeOutTimer: Consent flow timed out.")
                    isAdsConsentComplete.element = true
                    (callback as () -> Unit)()
                }
            }
            else -> (callback as LambdaDispatcher).invoke()
        }
    }

    /**
     * Whole seconds come from integer division, so 59_400 ms left reports "00", "00", "59" in kind
     * 1, and 7_400 ms logs 7 in kind 0.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> ConsentManager.log("adsConsentTimeOutTimer: Time left: ${millisUntilFinished / 1000} seconds")

            else -> (state as HomeCallback3).invoke(
                (millisUntilFinished / 1000L / 3600L).toString().padStart(2, '0'),
                ((millisUntilFinished / 1000L % 3600L) / 60L).toString().padStart(2, '0'),
                (millisUntilFinished / 1000L % 60L).toString().padStart(2, '0')
            )
        }
    }
}
