/*
 * Holds a deferred ad show request: the activity to show in, plus optional reward and close
 * callbacks.
 */
package app.ads

import android.app.Activity

data class PendingShowRequest(
    val activity: Activity,
    val onRewardEarned: (() -> Unit)?,
    val onAdClosed: (() -> Unit)?
)
