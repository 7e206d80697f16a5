package app.iap.exitdialog

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity

/** Mode 0 refreshes the monthly card, any other the annual one. */
class PriceUpdateRunnable(private val activity: MainIapActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) activity.updateMonthlyPricing() else activity.updateAnnualPricing()
    }
}
