/*
 * Shows a full-screen discount offer dialog, used as an exit dialog, whose price texts come from a
 * billing query and whose close text stays disabled during a 60-second countdown. onCreate reads
 * where the dialog was opened from, takes the plan type from remote config and starts the billing
 * query. When the query returns, its callback fills the price labels. onViewCreated wires the
 * close and link views, observes the countdown held in ExitDialogTimer and starts that countdown
 * if it has not started yet. Because the countdown lives in that shared object rather than in the
 * fragment, it carries on across dialog instances.
 */
package app.iap.exitdialog

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.fragment.app.DialogFragment
import billing.BillingManager
import app.common.hideSystemBars
import config.ProductConfig
import app.databinding.ExitDialogBinding
import app.logging.LogHelperHolder
import app.helpers.ActivityHelper
import app.shared.TaggedWrapper as LogTree
import app.billing.PlanInfo
import products.ProductIds
import app.remoteconfig.RemoteConfig
import app.systembars.InsetsControllerHelper
import app.timer.ExitDialogTimer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.MainIapActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingActivity
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.iap.onBoarding.OnBoardingTrialActivity

/**
 * Hosted by the onboarding and main paywall activities or by others; closeDialog and onDismiss
 * behave differently depending on the host.
 */
class IapExitDialogFragment : DialogFragment() {

    companion object {
        /**
         * Shared by every instance; onCreate overwrites it from the arguments before loadPopupPlan
         * reads it to pick the product id.
         */
        var comingFrom: String = ""
    }

    /**
     * Set in onAttach and cleared in onDestroyView, so a billing callback that arrives after the
     * view is destroyed makes bindPlanInfo do nothing.
     */
    private var attachedContext: Context? = null
    private var billingClient: BillingManager? = null
    /**
     * Assigned in onCreateView, so getBinding and bindPlanInfo must only run after the view has
     * been created.
     */
    private lateinit var binding: ExitDialogBinding
    /**
     * Remote config value; only "weekly" and "annual" map to a product name, and any other value
     * leaves popupName empty.
     */
    private var planType = ""
    private var popupName = ""
    private fun getBinding(): ExitDialogBinding {
        return binding
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }
    /**
     * The weekly branch formats prices with two decimals in the default locale, while other plans
     * print the raw values. Savings is fullPrice minus offerPrice truncated to an Int, so full
     * 10.49 and offer 7.99 give 2.5, shown as 2.
     */
    private fun bindPlanInfo(planInfo: PlanInfo) {
        if (attachedContext != null) {
            if (planType.equals("weekly")) {
                getBinding().offerPriceText.text = "${planInfo.currency} ${String.format("%.2f", planInfo.offerPrice)}"
                getBinding().periodText.text = getString(R.string.week)

                getBinding().fullPriceText.text = "${planInfo.currency} ${String.format("%.2f", planInfo.fullPrice)}"

                getBinding().savingsText.text =
                    "${getString(R.string.you_will_save)} ${planInfo.currency} ${(planInfo.offerPrice?.toDouble()?.let { planInfo.fullPrice?.minus(it)!!.toInt() })}"
            }else {
                getBinding().offerPriceText.text = "${planInfo.currency} ${planInfo.offerPrice}"
                getBinding().periodText.text = getString(R.string.year)
                getBinding().fullPriceText.text = "${planInfo.currency} ${planInfo.fullPrice}"
                getBinding().savingsText.text =
                    "${getString(R.string.you_will_save)} ${planInfo.currency} ${(planInfo.offerPrice?.toDouble()?.let { planInfo.fullPrice?.minus(it)!!.toInt() })}"

            }
        }

    }

    private fun loadPopupPlan() {
        // The name combines plan type and origin. For example, "annual" with comingFrom "SPLASH"
        // gives "annual_splash_sub_20percent_popup", and any origin other than MainIAP or SPLASH
        // falls back to the onboarding name.
        popupName = when (planType) {
            "weekly" -> {
                if (comingFrom.equals("MainIAP")) {
                    "weekly_main_sub_20percent_popup"
                } else if (comingFrom.equals("SPLASH")) {
                    "weekly_splash_sub_20percent_popup"
                } else {
                    "weekly_onboarding_sub_20percent_popup"
                }
            }
            "annual" -> {
                if (comingFrom.equals("MainIAP")) {
                    "annual_main_sub_20percent_popup"
                } else if (comingFrom.equals("SPLASH")) {
                    "annual_splash_sub_20percent_popup"
                } else {
                    "annual_onboarding_sub_20percent_popup"
                }
            }
            else -> {
                ""
            }
        }
        Log.d("fdsjhfsdf789sdfjksf", "hrer is $popupName ")

        (activity?.application as? PDFConvertorApp)?.let { app ->
            billingClient = app.mainSession
            billingClient = BillingManager.initBillingClient(
                app,
                ProductConfig,
                ProductIds.of(popupName)
            ) {
                // The callback receives a map keyed by product name, and binding happens only if
                // it holds an entry for popupName.
                it[popupName]?.let { plan -> bindPlanInfo(plan) }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tags the next log entry with this fragment's name
        for (tree in LogHelperHolder.trees) {
            tree.tagHolder.set("IapExitDialogFragment")
        }
        LogTree.logInfo()
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.MyFullScreenDialog
        )
        // A missing argument becomes "ONBOARDING", the value onViewCreated checks before setting
        // the onboarding preference flag. It is written to the companion field, so it is shared by
        // every instance.
        comingFrom = arguments?.getString("arg_coming_from")?:"ONBOARDING"
        // Each origin reads its own remote config key before loadPopupPlan, which starts billing
        // here in onCreate, before any view exists.
        when (comingFrom) {
            "MainIAP" -> {
                planType = RemoteConfig.getInstance().getString("main_paywall_discount_popup_plan_type")
                loadPopupPlan()
            }
            "SPLASH" -> {
                planType = RemoteConfig.getInstance().getString("splash_home_paywall_discount_popup_plan_type")
                loadPopupPlan()
            }
            else -> {
                planType = RemoteConfig.getInstance().getString("splash_onboarding_paywall_discount_popup_plan_type")
                loadPopupPlan()
            }
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates with the fragment's own layoutInflater and attaches to no parent; the dialog
        // window hosts the root view.
        binding = ExitDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        activity.hideSystemBars()
        getBinding().closeIcon.setOnClickListener {
            closeDialog()
        }

        this.activity?.let {
            // Both links share one listener type and are told apart only by the index 0 or 1.
            getBinding().linkText.setOnClickListener(ActivityLinkClickListener(it, 0))
            getBinding().secondLinkText.setOnClickListener(ActivityLinkClickListener(it, 1))
        }
        getBinding().closeText.setOnClickListener {
            closeDialog()
        }
        // Both observers use viewLifecycleOwner, so they stop once the view is destroyed.
        // Clickability follows remainingMillis, while enabled state follows timerFinished.
        ExitDialogTimer.remainingMillis.observe(viewLifecycleOwner) { millisUntilFinished ->
            getBinding().closeText.isClickable = false
            if (millisUntilFinished <= 0) {
                // Timer finished, make the close text clickable

                getBinding().closeText.isClickable = true
            } else {
                // Countdown still running, keep the close text unclickable

                getBinding().closeText.isClickable = false
            }
        }
        ExitDialogTimer.timerFinished.observe(viewLifecycleOwner) { timerFinished ->

            if (timerFinished) {
                // Timer finished, enable the close text

                getBinding().closeText.isEnabled = true
            } else {

                getBinding().closeText.isEnabled = false
            }
        }

        // A dialog opened again while ExitDialogTimer reports a started timer does not restart the
        // countdown; it only reconnects to the existing state.
        if (!ExitDialogTimer.isTimerStarted()) {
            if (comingFrom == "ONBOARDING") {
                // Only the onboarding origin records this preference flag when it starts the
                // countdown.
                context?.let { PreferenceManager.getDefaultSharedPreferences(it).edit().putBoolean("ON_BOARDING_TIMER_RUNNING", true).apply() }
            }
            if (!ExitDialogTimer.isTimerStarted()) {
                // The deadline is stored as a wall-clock end time 60,000 ms ahead. The job then
                // delays by the difference, so a job launched right away waits about 60,000 ms.
                ExitDialogTimer.endTimeMillis = System.currentTimeMillis() + 60_000L
                ExitDialogTimer.timerFinished.k(false)
                // Any earlier job is cancelled before it is replaced, so only one countdown
                // reports completion. The job runs in ExitDialogTimer.scope, not in a fragment
                // scope.
                ExitDialogTimer.timerJob?.cancel(null)
                ExitDialogTimer.timerJob =
                    ExitDialogTimer.scope.launch {
                        // Waits out the countdown, then reports it as finished
                        delay(ExitDialogTimer.endTimeMillis - System.currentTimeMillis())
                        ExitDialogTimer.timerFinished.k(true)
                    }
            }
        } else {
            if (!ExitDialogTimer.isTimerStarted() && ExitDialogTimer.endTimeMillis > System.currentTimeMillis()) {
                ExitDialogTimer.timerJob?.cancel(null)
                ExitDialogTimer.timerJob =
                    ExitDialogTimer.scope.launch {
                        // Waits out the countdown, then reports it as finished
                        delay(ExitDialogTimer.endTimeMillis - System.currentTimeMillis())
                        ExitDialogTimer.timerFinished.k(true)
                    }
            } else {
                // When the stored deadline has already passed, no job is launched and
                // timerFinished is handed true at once, so the close text can be enabled without
                // waiting.
                if (ExitDialogTimer.endTimeMillis <= System.currentTimeMillis()) {
                    ExitDialogTimer.timerFinished.k(true)
                }
            }
        }
    }

    /**
     * Under the onboarding or main paywall activities, closing finishes the whole host activity
     * along with the dialog; any other host only dismisses the dialog.
     */
    fun closeDialog() {
        when (activity) {
            is OnBoardingActivity, is OnBoardingTrialActivity, is MainIapActivity -> {
                activity?.finish()
            }
            else -> {
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        try {
            // The result is sent only while the fragment and its activity are still active. The
            // catch logs the IllegalStateException that the fragment manager access can throw
            // during teardown.
            if (isAdded && !isDetached && !isRemoving &&
                !requireActivity().isFinishing && !requireActivity().isDestroyed
            ) {
                // The empty bundle only signals that the dialog closed; listeners registered under
                // this key receive no data.
                parentFragmentManager.setFragmentResult("IapExitDialogFragment", Bundle())
            }
        } catch (e: IllegalStateException) {
            e.message
            LogTree.logError(arrayOf<Any>())
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onResume, which marks the dialog as open; both use the context stored in
        // onAttach.
        attachedContext?.let { ActivityHelper.setDialogClosed(it, true) }
        attachedContext = null
    }

    override fun onResume() {
        super.onResume()
        attachedContext?.let { ActivityHelper.setDialogClosed(it, false) }

        val dialog = dialog
        if (dialog != null) {
            if (dialog.window != null) {
                // On API 30 and later the window's insets controller hides the status and
                // navigation bars. Older versions use systemUiVisibility flags with
                // IMMERSIVE_STICKY, so bars revealed by a swipe hide again on their own.
                if (Build.VERSION.SDK_INT >= 30) {
                    dialog.window!!.setDecorFitsSystemWindows(false)
                    val controller = dialog.window!!.insetsController
                    controller?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    controller?.let { InsetsControllerHelper.configure(it) }
                } else {
                    dialog.window
                        ?.decorView
                        ?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The key listener is installed in onStart because the dialog exists by then;
        // BackKeyListener receives this fragment and 0.
        dialog?.setOnKeyListener(BackKeyListener(this, 0))
    }
}
