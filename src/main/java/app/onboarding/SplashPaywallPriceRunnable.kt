package app.onboarding

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity

/** Mode 0 refreshes the annual prices, any other the monthly ones. */
class SplashPaywallPriceRunnable(private val activity: OnBoardingActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) activity.updateAnnualPrices() else activity.updateMonthlyPrices()
    }
}
