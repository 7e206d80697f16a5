package start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language.LanguageActivity
import testutil.AppRunner

/**
 * The launcher starts the app (the Application from the manifest, then the launcher
 * activity); on a first launch the splash leads to the language screen. Also the README's start
 * command: it prints each screen the app reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun firstLaunchReachesTheLanguageScreen() {
        assertEquals(PDFConvertorApp::class.java, AppRunner.app.javaClass)
        val splash = AppRunner.launch()
        println("Started: ${splash.get().javaClass.simpleName}")
        val reached = AppRunner.follow(splash).get()
        println("Reached: ${reached.javaClass.simpleName} ${AppRunner.texts(reached)}")
        assertEquals(LanguageActivity::class.java, reached.javaClass)
    }

    @Test
    fun returningUserReachesHome() {
        val reached = AppRunner.launchReturning().get()
        println("Reached: ${reached.javaClass.simpleName} ${AppRunner.texts(reached)}")
        assertEquals(HomeActivity::class.java, reached.javaClass)
    }
}
