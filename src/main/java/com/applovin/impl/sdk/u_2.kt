package com.applovin.impl.sdk

import app.shared.TaggedWrapper
import java.io.File

// Home's storage scan: records each file it looks at.
class u_2(private val file: File, private val kind: Int) : Runnable {
    override fun run() {
        TaggedWrapper.logDebug("scan:", file.path)
    }
}
