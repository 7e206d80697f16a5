package app.tasks

import app.ads.RewardedAdHolder

/** Runs shortly after a rewarded ad has shown: the holder closes its loading dialog. */
class RewardedDelayedTask(val owner: RewardedAdHolder, val kind: Int) : Runnable {
    override fun run() {
        owner.update()
    }
}
