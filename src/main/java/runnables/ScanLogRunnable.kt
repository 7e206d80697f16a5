package runnables

import app.shared.TaggedWrapper
import java.io.File

// Home's storage scan: records each file it looks at.
class ScanLogRunnable(private val file: File, private val kind: Int) : Runnable {
    override fun run() {
        TaggedWrapper.logDebug("scan:", file.path)
    }
}
