package runnables

import app.shared.TaggedWrapper

// Notes on the main thread that a thumbnail pass begins.
class UiRunnable(private val kind: Int) : Runnable {
    override fun run() {
        TaggedWrapper.logDebug("thumbnails: start")
    }
}
