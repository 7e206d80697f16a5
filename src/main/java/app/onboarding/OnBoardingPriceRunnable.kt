package app.onboarding

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity

/** Mode 0 refreshes the monthly labels, any other the annual ones. */
class OnBoardingPriceRunnable(private val activity: OnBoardingTrialActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) activity.updateMonthlyPriceLabels() else activity.updatePriceLabels()
    }
}
