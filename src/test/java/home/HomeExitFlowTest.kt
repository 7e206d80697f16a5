package home

import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import app.iap.exitdialog.ExitDiscountDialog
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import testutil.AdSteps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import testutil.AppRunner
import testutil.HomeSteps

/** Back on Home: the drawer closes first; then the exit discount, the rating dialog or the double press. */
@RunWith(RobolectricTestRunner::class)
class HomeExitFlowTest {
    // Robolectric keeps the app's statics (ads, the tap guard, the open count) between tests.
    @Before
    @After
    fun freshProcessState() {
        AdSteps.reset()
        HomeSteps.phoneStorage()
    }

    private fun rated() = PreferenceManager.getDefaultSharedPreferences(AppRunner.app).edit().putBoolean("is_rated_before", true).commit()

    private fun rateInDialog(): android.app.Dialog {
        AppRunner.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.btn_rate).performClick()
        return dialog
    }

    @Test
    fun backClosesTheOpenDrawerFirst() {
        rated()
        val home = HomeSteps.home()
        home.binding.btnOpenFile.performClick()

        home.onBackPressed()

        assertEquals(View.GONE, home.binding.menu.menuContainer.visibility)
        assertFalse(home.isFinishing)
        assertEquals(null, ShadowToast.getLatestToast())
    }

    @Test
    fun withTheExitAdLoadedBackShowsItInTheRatingDialogAndRatingLeaves() {
        rated()
        val home = HomeSteps.home()

        home.onBackPressed()
        val dialog = rateInDialog()

        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.fl_native_ad).visibility)
        assertTrue(home.isFinishing)
    }

    @Test
    fun withoutAnExitAdAUserWhoNeverRatedIsAskedForFeedbackFirst() {
        MobileAds.setLoadsFail(true)
        val home = HomeSteps.home()

        home.onBackPressed()
        val dialog = rateInDialog()

        assertEquals(home.getString(R.string.drop_feedback), dialog.findViewById<TextView>(R.id.tv_rate_subtitle).text.toString())
        assertTrue(home.isFinishing)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("is_rated_before", false))
    }

    @Test
    fun aSecondBackAfterTwoSecondsOnlyWarnsAgain() {
        MobileAds.setLoadsFail(true)
        rated()
        val home = HomeSteps.home()

        home.onBackPressed()
        Thread.sleep(2100) // the rule reads the wall clock
        home.onBackPressed()

        assertFalse(home.isFinishing)
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyFourthExitAttemptOffersTheExitDiscount() {
        MobileAds.setLoadsFail(true)
        val home = HomeSteps.home()

        repeat(3) {
            home.onBackPressed() // the rating dialog, left unanswered
            AppRunner.idle()
        }
        assertTrue(home.supportFragmentManager.fragments.none { it is ExitDiscountDialog })
        home.onBackPressed()
        AppRunner.idle()

        assertTrue(home.supportFragmentManager.fragments.any { it is ExitDiscountDialog })
        assertFalse(home.isFinishing)
    }
}
