package testutil

import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's print service for tests: Robolectric's PrintManager has no service behind it (print
 * only logs), so this one keeps each job handed to it, as the system's print dialog would get it.
 */
@Implements(PrintManager::class)
class ShadowPrintManager {
    @Implementation
    protected fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += printJobName to documentAdapter
        return null
    }

    companion object {
        @JvmField
        val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}
