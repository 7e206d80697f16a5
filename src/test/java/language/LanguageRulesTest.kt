/*
 * Checks the rules the language screens rest on, each from a Robolectric launch through AppRunner:
 * which entry the device's language preselects, what Back does on the first-run screen,
 * right-to-left layout, and leaving the drawer's list without a choice. Saved state is read back
 * through LocaleUtils and the default preferences.
 */
package language

import android.preference.PreferenceManager
import android.view.View
import localization.LocaleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.HomeActivity
import testutil.AppRunner
import testutil.LanguageSteps

/** The rules the language jobs rest on: the device's language, right-to-left scripts, leaving without a choice. */
@RunWith(RobolectricTestRunner::class)
class LanguageRulesTest {
    /**
     * The qualifier gives this test a German device locale.
     */
    @Test
    @Config(qualifiers = "de")
    fun deviceLanguageIsPreselectedOnFirstRun() {
        val language = AppRunner.follow(AppRunner.launch()).get()
        assertEquals("Deutsch", LanguageSteps.marked(language.findViewById(R.id.rvLanguage)))
        // The locale is saved as soon as the screen shows, before Continue is pressed.
        assertEquals("de", LocaleUtils.getSavedLocale(AppRunner.app).toString())
    }

    @Test
    @Config(qualifiers = "pl")
    fun deviceLanguageTheListLacksFallsBackToEnglish() {
        val language = AppRunner.follow(AppRunner.launch()).get()
        // With Polish absent from the list, English is marked instead.
        assertEquals("English", LanguageSteps.marked(language.findViewById(R.id.rvLanguage)))
        language.findViewById<View>(R.id.btnContinue).performClick()
        assertEquals("en", LocaleUtils.getSavedLocale(AppRunner.app).toString())
    }

    @Test
    fun backOnTheFirstRunScreenActsAsContinue() {
        val language = AppRunner.follow(AppRunner.launch()).get()
        LanguageSteps.pick(language.findViewById(R.id.rvLanguage), "Français")
        language.onBackPressed()
        // This is the flag AppRunner.returningUser sets to skip the first-run screens.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppRunner.app).getBoolean("languageShown", false))
        assertEquals("fr", LocaleUtils.getSavedLocale(AppRunner.app).toString())
        assertTrue(language.isFinishing)
    }

    @Test
    fun rightToLeftLanguageTurnsHomeRightToLeft() {
        val home = LanguageSteps.chooseOnFirstRun("עברית").single { it is HomeActivity }
        // Hebrew must turn Home's whole window right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.window.decorView.layoutDirection)
    }

    @Test
    fun leavingTheDrawersListKeepsHomesLanguage() {
        val home = LanguageSteps.chooseOnFirstRun("Français").single { it is HomeActivity }
        home.findViewById<View>(R.id.btnOpenFile).performClick()
        home.findViewById<View>(R.id.popupItem).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        val settings = AppRunner.start(request.intent).get()
        // The drawer's list opens with Home's current language marked.
        assertEquals("Français", LanguageSteps.marked(settings.findViewById(R.id.recyclerViewLanguages)))
        settings.onBackPressed()
        shadowOf(home).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        AppRunner.idle()
        // The same Home instance stays resumed and not finishing, so leaving without a choice
        // keeps the French screen as it was.
        assertSame(home, LanguageSteps.resumed<HomeActivity>())
        assertFalse(home.isFinishing)
        assertTrue("Galerie" in AppRunner.texts(home))
    }
}
