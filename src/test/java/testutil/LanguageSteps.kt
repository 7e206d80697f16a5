package testutil

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** The steps a person takes on the language screens. */
object LanguageSteps {
    /** Scrolls a language list to the row that shows the given name and taps it. */
    fun pick(list: RecyclerView, name: String) {
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            AppRunner.idle()
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { it.findViewById<TextView>(R.id.tvLanguage).text == name }
        }
        row.performClick()
        AppRunner.idle()
    }

    /** The name on the row that is marked as the current language. */
    fun marked(list: RecyclerView): String {
        AppRunner.idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<View>(R.id.radioSelect).isActivated }
            .findViewById<TextView>(R.id.tvLanguage).text.toString()
    }

    /** First launch: the language screen, the language picked, Continue pressed; the screens the app opens next. */
    fun chooseOnFirstRun(name: String): List<Activity> {
        val language = AppRunner.follow(AppRunner.launch()).get()
        pick(language.findViewById(R.id.rvLanguage), name)
        language.findViewById<View>(R.id.btnContinue).performClick()
        return generateSequence { AppRunner.next()?.get() }.toList().also { AppRunner.idle() }
    }

    /** The resumed activity of that class (the one the app recreated, for instance). */
    inline fun <reified T : Activity> resumed(): T =
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<T>().single()
}
