/*
 * Drives the app's language choice end to end under Robolectric and checks the result through the
 * texts the screens show. The first-run choice is made through LanguageSteps, which hands back the
 * screens the app opens next. The change from Home goes through a started-for-result
 * LanguageSettingsActivity, whose result the test carries back to Home by hand. Every listed
 * language, the French discount offer and a cold relaunch are then checked against the saved
 * choice.
 */
package language

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.common.LocaleData
import app.common.getLanguageList
import app.iap.exitdialog.IapExitDialogFragment
import java.time.Duration
import java.util.Locale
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
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.language_settings.LanguageSettingsActivity
import testutil.AppRunner
import testutil.BillingSteps
import testutil.LanguageSteps

/** The first-run language choice, the change from Home's drawer, and both lasting. */
@RunWith(RobolectricTestRunner::class)
class LanguageJobsTest {
    @Test
    fun firstRunChoiceShowsTheNextScreensInIt() {
        val next = LanguageSteps.chooseOnFirstRun("Français")
        // single fails on none or on more than one match, so exactly one paywall of either kind
        // must have been opened.
        val paywall = next.single { it is OnBoardingTrialActivity || it is OnBoardingActivity }
        val home = next.single { it is HomeActivity }
        assertTrue(AppRunner.texts(paywall).containsAll(listOf("Hebdomadaire", "Politique de confidentialité", "Conditions d'utilisation")))
        assertTrue(AppRunner.texts(home).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }

    @Test
    fun languageChangedFromHomesDrawerShowsOnHome() {
        // Also the drawer's language item.
        val home = AppRunner.launchReturning().get() as HomeActivity
        // Home is checked in English first, so the French texts at the end show a change rather
        // than a state left over.
        assertTrue("Gallery" in AppRunner.texts(home))
        home.findViewById<View>(R.id.btnOpenFile).performClick()
        home.findViewById<View>(R.id.popupItem).performClick()
        // This takes the for-result request off Home's queue, so its intent can be started here
        // and answered at the receiveResult call.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(LanguageSettingsActivity::class.java.name, request.intent.component?.className)
        val settings = AppRunner.start(request.intent).get()
        LanguageSteps.pick(settings.findViewById(R.id.recyclerViewLanguages), "Français")
        // Picking a language finishes the settings screen at once; the result code and intent it
        // set are read from its shadow next.
        assertTrue(settings.isFinishing)
        // Robolectric delivers no activity result on its own; receiveResult hands Home the
        // settings screen's result.
        shadowOf(home).receiveResult(request.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        AppRunner.idle()
        // The -1 default makes a missing key fail instead of matching.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("selectedLanguage", -1))
        assertEquals("fr", localization.LocaleUtils.getSavedLocale(home)?.language)
        val shown = LanguageSteps.resumed<HomeActivity>()
        assertTrue(AppRunner.texts(shown).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }

    @Test
    fun everyListedLanguageShowsHomeInIt() {
        for (language in getLanguageList()) {
            // Both preference files are cleared each round: a languageShown flag left from the
            // last language would skip the first-run screen.
            AppRunner.app.getSharedPreferences("pref_language", Context.MODE_PRIVATE).edit().clear().commit()
            PreferenceManager.getDefaultSharedPreferences(AppRunner.app).edit().clear().commit()
            val next = LanguageSteps.chooseOnFirstRun(language.langName)
            val title = next.single { it is HomeActivity }.findViewById<TextView>(R.id.tvTitle).text.toString()
            next.forEach { it.finish() }
            // The message is the language's code; the title must read "PDF Converter" exactly when
            // the language is English, so a French run still showing the English title fails under
            // "fr".
            assertEquals(language.code, title == "PDF Converter", language == LocaleData.ENGLISH)
        }
    }

    @Test
    fun discountOfferInFrenchHasNoEnglishLeft() {
        val paywall = LanguageSteps.chooseOnFirstRun("Français").single { it is OnBoardingTrialActivity } as OnBoardingTrialActivity
        AppRunner.idle(Duration.ofSeconds(2))
        // BillingSteps.click lets half a second pass after the tap, so the offer dialog is shown
        // before it is looked up.
        BillingSteps.click(paywall.binding.closeButton)
        val offer = BillingSteps.dialog<IapExitDialogFragment>(paywall, "IapDiscountedDialogFragment")!!
        val texts = AppRunner.texts(offer.requireView())
        // Every English text the app translates (a library's one-letter abbreviations aside), none of which may stand in the French offer.
        val english = AppRunner.app.createConfigurationContext(Configuration().apply { setLocale(Locale.ENGLISH) }).resources
        // The paywall's resources carry the French locale chosen on first run.
        val french = paywall.resources
        // Strings equal in both languages are dropped, so a string the French resources leave as
        // it is never counts; a string "Weekly" shown as "Hebdomadaire" in French stays in the
        // list.
        val untranslated = R.string::class.java.fields.map { it.getInt(null) }
            .filter { french.getString(it) != english.getString(it) }.map { english.getString(it) }.filter { it.length > 1 }
        // An empty offer would pass the loop below without checking anything.
        assertTrue(texts.isNotEmpty())
        // Word boundaries keep "Ad" from matching inside a word such as "Adresse"; escaping makes
        // punctuation in an English string literal.
        for (text in texts) assertTrue(text, untranslated.none { Regex("\\b${Regex.escape(it)}\\b").containsMatchIn(text) })
        BillingSteps.reset()
    }

    @Test
    fun choiceLastsAcrossARestart() {
        LanguageSteps.chooseOnFirstRun("Français").forEach { it.finish() }
        // From a fresh launcher start the app must stop on Home, not the language screen, which
        // shows the choice was saved.
        val again = AppRunner.follow(AppRunner.launch()).get()
        assertEquals(HomeActivity::class.java, again.javaClass)
        assertTrue(AppRunner.texts(again).containsAll(listOf("Convertisseur PDF", "Galerie", "Appareil photo")))
    }
}
