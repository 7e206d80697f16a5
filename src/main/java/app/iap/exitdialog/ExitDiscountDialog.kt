/*
 * Shows a full-screen discount offer whose prices come from a billing session opened in onCreate,
 * while onViewCreated wires the buttons and a countdown. The product id is built from a
 * remote-config plan type before any view exists. The billing callback writes into the binding
 * only once it has been inflated. The shared ExitDialogTimer supplies the time left, which the
 * view observes while its view lifecycle lasts.
 */
package app.iap.exitdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.billing.PlanInfo
import app.databinding.ExitDiscountDialogBinding
import app.home.HomeCallback3
import app.timer.ExitDialogTimer
import app.remoteconfig.RemoteConfig
import billing.BillingManager
import config.ProductConfig
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import products.ProductIds

/**
 * Home's exit offer: the weekly or annual "_exit_50percent_popup_sub" plan that remote config
 * names, with its price beside the full one and the time left on the discount countdown (started
 * here when no discount dialog started it). Close and the cross dismiss it.
 */
class ExitDiscountDialog : DialogFragment() {
    lateinit var binding: ExitDiscountDialogBinding
    private var planType = ""
    private var billingClient: BillingManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.MyFullScreenDialog)
        planType = RemoteConfig.getInstance().getString("exit_paywall_discount_popup_plan_type")
        // "weekly" yields "weekly_exit_50percent_popup_sub", and any value other than weekly or
        // annual yields an empty id.
        val productId = if (planType == "weekly" || planType == "annual") "${planType}_exit_50percent_popup_sub" else ""
        (activity?.application as? PDFConvertorApp)?.let { app ->
            billingClient = BillingManager.initBillingClient(app, ProductConfig, ProductIds.of(productId)) {
                it[productId]?.let { plan -> bindPlanInfo(plan) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExitDiscountDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.closeText.setOnClickListener { dismiss() }
        activity?.let {
            binding.linkText.setOnClickListener(ActivityLinkClickListener(it, 0))
            binding.secondLinkText.setOnClickListener(ActivityLinkClickListener(it, 1))
        }
        // A one-minute countdown starts only when none is running, and setting endTimeMillis makes
        // the ticker emit at once.
        if (!ExitDialogTimer.isTimerStarted()) ExitDialogTimer.endTimeMillis = System.currentTimeMillis() + 60_000L
        val countdown = HomeCallback3(this, 1)
        ExitDialogTimer.remainingMillis.observe(viewLifecycleOwner) { millis ->
            val seconds = millis / 1000
            // Splits the time left into hours, minutes and seconds: 3 725 000 ms is 3725 s, which
            // gives "01", "02", "05".
            countdown("%02d".format(seconds / 3600), "%02d".format(seconds / 60 % 60), "%02d".format(seconds % 60))
        }
    }

    private fun bindPlanInfo(plan: PlanInfo) {
        // Prices that arrive before onCreateView has inflated the binding are dropped here.
        if (!::binding.isInitialized) return
        val offerPrice = plan.offerPrice ?: return
        // A missing full price falls back to the offer price, so the savings line shows 0.00; a
        // full price of 9.99 and an offer of 4.99 show 5.00.
        val fullPrice = plan.fullPrice ?: offerPrice
        binding.offerPriceText.text = "${plan.currency} ${String.format("%.2f", offerPrice)}"
        binding.periodText.text = getString(if (planType == "weekly") R.string.week else R.string.year)
        binding.fullPriceText.text = "${plan.currency} ${String.format("%.2f", fullPrice)}"
        binding.savingsText.text = "${getString(R.string.you_will_save)} ${plan.currency} ${String.format("%.2f", fullPrice - offerPrice)}"
    }
}
