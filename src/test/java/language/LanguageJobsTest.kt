package language

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity
import testutil.AppRunner
import testutil.LanguageSteps

/** Jobs 3 and 4: the first-run language choice, the change from Home's drawer, and both lasting. */
@RunWith(RobolectricTestRunner::class)
class LanguageJobsTest {
    @Test
    fun job3_firstRunChoiceShowsTheNextScreensInIt() {
        val next = LanguageSteps.chooseOnFirstRun("Français")
        val paywall = next.single { it is OnBoardingTrialActivity || it is OnBoardingActivity }
        val home = next.single { it is HomeActivity }
        assertTrue(AppRunner.texts(paywall).containsAll(listOf("Hebdomadaire", "Politique de confidentialité", "Conditions d'utilisation")))
        assertTrue(AppRunner.texts(home).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }

    @Test
    fun job4_languageChangedFromHomesDrawerShowsOnHome() {
        val home = AppRunner.launchReturning().get() as HomeActivity
        assertTrue("Gallery" in AppRunner.texts(home))
        home.findViewById<View>(R.id.btnOpenFile).performClick()
        home.findViewById<View>(R.id.popupItem).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        val settings = AppRunner.start(request.intent).get()
        LanguageSteps.pick(settings.findViewById(R.id.recyclerViewLanguages), "Français")
        assertTrue(settings.isFinishing)
        shadowOf(home).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        AppRunner.idle()
        val shown = LanguageSteps.resumed<HomeActivity>()
        assertTrue(AppRunner.texts(shown).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }

    @Test
    fun job3_choiceLastsAcrossARestart() {
        LanguageSteps.chooseOnFirstRun("Français").forEach { it.finish() }
        val again = AppRunner.follow(AppRunner.launch()).get()
        assertEquals(HomeActivity::class.java, again.javaClass)
        assertTrue(AppRunner.texts(again).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }
}
