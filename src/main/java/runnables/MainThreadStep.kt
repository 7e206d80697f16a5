package runnables

import android.app.Activity
import android.widget.Toast
import app.ui.BaseLocaleActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity

/**
 * Home's main-thread steps: kind 4 shows the created PDFs (newest first, as the query returns
 * them), kind 3 applies the chosen language, kind 9 shows the viewer's short message.
 */
class MainThreadStep private constructor(private val kind: Int, private val owner: Any, private val value: Any?) : Runnable {
    constructor(kind: Int, activity: HomeActivity, list: List<*>) : this(kind, activity as Any, list)

    constructor(activity: BaseLocaleActivity, languageCode: String, kind: Int) : this(kind, activity as Any, languageCode)

    constructor(activity: Activity, message: String, kind: Int) : this(kind, activity as Any, message)

    override fun run() {
        when (kind) {
            4 -> {
                val activity = owner as HomeActivity
                activity.mAdapter.setData((value as List<*>).filterNotNull())
                activity.updateEmptyView()
            }
            9 -> Toast.makeText(owner as Activity, value as String, Toast.LENGTH_SHORT).show()
            else -> (owner as BaseLocaleActivity).setLanguage(value as String)
        }
    }
}
