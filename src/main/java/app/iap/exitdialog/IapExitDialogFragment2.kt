/*
 * Shows a dialog that offers two ways to remove ads, a weekly card and an annual card, and starts
 * a purchase for whichever card is selected. onCreateDialog builds the view holder, attaches the
 * listeners, selects the annual card and then starts billing, whose callback writes the formatted
 * prices into the cards. selectPlan and the continue listener share selectedPlan: selectPlan
 * writes "weekly" or "annual", and the continue listener reads it to pick a product id. onResume
 * passes false to AppOpenAdGate.setEnabled and hides the system bars, and onDestroyView passes
 * true again before it clears the stored context.
 */
package app.iap.exitdialog

import ads.AppOpenAdGate
import analytics.EventLogger
import billing.BillingManager
import bindings.CompressDialogViews
import callbacks.ExitDialogCallback
import app.shared.TaggedWrapper as LogTree
import logging.LogHelperHolder as LogForest
import products.ProductIds
import app.common.CallbackHolder
import ui.InsetsHelper

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The callback is optional and is invoked only from the close icon, after dismiss.
 */
class IapExitDialogFragment2(private val callback: ExitDialogCallback? = null) : DialogFragment() {
    private lateinit var binding: CompressDialogViews
    /**
     * Set in onAttach and cleared in onDestroyView; while it is null, selectPlan changes nothing
     * and both ad-gate calls are skipped.
     */
    private var context: Context? = null
    private var billingClient: BillingManager? = null
    /**
     * Only "weekly" or "annual" is ever written here, and any value other than "weekly" makes the
     * continue button buy the one-time product. It starts as "annual" to match the card that
     * onCreateDialog selects.
     */
    private var selectedPlan = "annual"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tags the next log call with this screen's name
        for (tree in LogForest.trees) {
            tree.tagHolder.set("IapExitDialogFragment")
        }
        LogTree.logInfo()
        // The style has to be set here, before onCreateDialog runs, for the dialog to pick it up.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
        getContext()?.let { com.bumptech.glide.e_2.E(0, it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = layoutInflater.inflate(R.layout.compress_dialog_views, null, false)
        // Looks up every required child view; missingId keeps the id of the first one not found
        var missingId = 0
        // Each step sets missingId before its lookup, so an early return@lookup null leaves it on
        // the failing id; views that are only checked, not kept, can still make the whole block
        // return null.
        val views = run lookup@{
            missingId = R.id.remove_ads_continue
            val continueText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_weekly_plan
            val weeklyPlanLayout = com.bumptech.glide.c_2.l(missingId, dialogView) as ConstraintLayout?
                ?: return@lookup null
            missingId = R.id.remove_ads_annual_plan
            val annualPlanLayout = com.bumptech.glide.c_2.l(missingId, dialogView) as ConstraintLayout?
                ?: return@lookup null
            missingId = R.id.remove_ads_content
            // Checked only for presence; the result is not passed to CompressDialogViews.
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_header_image
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_button
            val buttonFrame = com.bumptech.glide.c_2.l(missingId, dialogView) as FrameLayout? ?: return@lookup null
            missingId = R.id.remove_ads_title
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_subtitle
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_feature_banners
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_feature_full_screen
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_close
            val closeIcon = com.bumptech.glide.c_2.l(missingId, dialogView) as ImageView? ?: return@lookup null
            missingId = R.id.remove_ads_plans_row
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_weekly_column
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_annual_column
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_links_row
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_button_label
            val buttonLabel = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_annual_title
            val annualTitleText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_annual_price
            val annualPriceText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_annual_note
            val annualNoteText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_weekly_badge
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_annual_badge
            com.bumptech.glide.c_2.l<View>(missingId, dialogView) ?: return@lookup null
            missingId = R.id.remove_ads_privacy
            val privacyPolicyText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_terms
            val termsText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_weekly_title
            val weeklyTitleText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_weekly_price
            val weeklyPriceText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            missingId = R.id.remove_ads_weekly_note
            val weeklyNoteText = com.bumptech.glide.c_2.l(missingId, dialogView) as TextView? ?: return@lookup null
            // The root is cast to ConstraintLayout, so the layout's top element must be one, or
            // this line throws ClassCastException.
            CompressDialogViews(
                dialogView as ConstraintLayout, continueText, weeklyPlanLayout, annualPlanLayout, buttonFrame,
                closeIcon, buttonLabel, annualTitleText, annualPriceText, annualNoteText, privacyPolicyText, termsText,
                weeklyTitleText, weeklyPriceText, weeklyNoteText,
            )
        }
        if (views == null) {
            // getResourceName gives the full package:type/entry name, so a missing close icon
            // would be reported with a name ending in remove_ads_close.
            val resourceName = dialogView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = views
        // setCancelable(false) stops back presses and outside touches from closing the dialog,
        // which leaves the close icon as the exit that also runs the callback.
        val dialog = AlertDialog.Builder(requireContext(), R.style.RemoveAdsDialogTheme)
            .setView(binding.root)
            .setCancelable(false)
            .create()

        // binding must already be assigned here, because bindListeners and getBinding read the
        // lateinit field and would throw before assignment.
        bindListeners(binding)
        // The dialog holds its own view, so the fragment has none and onViewCreated is run here.
        onViewCreated(binding.root, savedInstanceState)
        // Runs after the listeners exist and gives the annual card its selected colors; it does
        // nothing if onAttach has not set context.
        selectPlan(binding, binding.annualPlanLayout)
        // Started last, so the price callback always finds binding assigned.
        initBilling()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Returning false consumes no key, leaving every key event to the dialog's normal
        // handling.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the display event on each call to this method, and onCreateDialog is the caller
        // shown here.
        context?.let { EventLogger.logEvent(it, "inter_close_remove_ads_display") }
        bindListeners(binding)
    }

    override fun onResume() {
        super.onResume()
        context?.let { AppOpenAdGate.setEnabled(it, false) }
        dialog?.window?.let { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.apply {
                    hide(WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars())
                    InsetsHelper.applyBehavior(this)
                }
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (
                        android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        )}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the false passed in onResume; it must run before context is cleared on the
        // next line, because it needs the context.
        context?.let { AppOpenAdGate.setEnabled(it, true) }
        context = null
    }

    private fun initBilling() {
        // Billing starts only when the application is a PDFConvertorApp; otherwise billingClient
        // stays null and the continue button does nothing.
        val application = activity?.application
        if (application is PDFConvertorApp) {
            billingClient = application.mainSession
            billingClient = BillingManager.initBillingClient(
                application,
                ProductIds.of("remove_ads_one_time_purchase_inter_close"),
                ProductIds.of("remove_ads_7_days_inter_close"),
            ) {
                // The callback's map is keyed by product id, so a missing key leaves that card's
                // price text as the layout set it.
                it["remove_ads_7_days_inter_close"]?.let { plan -> getBinding().weeklyPriceText.text = plan.formattedPrice }
                it["remove_ads_one_time_purchase_inter_close"]?.let { plan -> getBinding().annualPriceText.text = plan.formattedPrice }
            }
        }
    }

    private fun getBinding(): CompressDialogViews {
        return binding
    }

    /**
     * Called twice during creation, once from onCreateDialog and once from onViewCreated;
     * setOnClickListener replaces the previous listener, so handlers do not stack.
     */
    private fun bindListeners(binding: CompressDialogViews) {
        binding.closeIcon.setOnClickListener {
            // dismiss runs before the callback, so the callback runs while the dialog is already
            // closing.
            dismiss()
            callback?.invoke()
        }
        // The privacy and terms links get listeners only if the fragment has an activity at bind
        // time.
        activity?.let { activity ->
            getBinding().privacyPolicyText.setOnClickListener {
                CallbackHolder.openPrivacyPolicy(activity)
            }
            getBinding().termsText.setOnClickListener {
                CallbackHolder.openTermsOfService(activity)
            }
        }
        getBinding().weeklyPlanLayout.setOnClickListener {
            selectPlan(binding, binding.weeklyPlanLayout)
        }
        getBinding().annualPlanLayout.setOnClickListener {
            selectPlan(binding, binding.annualPlanLayout)
        }
        binding.continueText.setOnClickListener {
            // The annual card sells the one-time removal, the weekly one the 7-day subscription.
            val productId = if (selectedPlan == "weekly") "remove_ads_7_days_inter_close" else "remove_ads_one_time_purchase_inter_close"
            // Skipped when there is no activity or no billing client.
            activity?.let { billingClient?.launchPurchase(it, productId) }
        }
    }

    private fun selectPlan(
        binding: CompressDialogViews,
        selectedView: androidx.constraintlayout.widget.ConstraintLayout
    ) {
        context?.let { ctx ->
            val isWeekly = selectedView == binding.weeklyPlanLayout
            if (isWeekly) {
                // For the weekly card, the annual texts turn black and the weekly texts take the
                // theme colors, which is the reverse of the annual branch.
                binding.weeklyPlanLayout.isSelected = true
                binding.annualPlanLayout.isSelected = false
                selectedPlan = "weekly"
                // buttonFrame is set selected in both branches, so once either card is chosen the
                // button keeps its selected state.
                binding.buttonFrame.isSelected = true
                binding.buttonLabel.setTextColor(Color.parseColor("#FFFFFF"))
                getBinding().annualTitleText.setTextColor(Color.parseColor("#000000"))
                getBinding().annualPriceText.setTextColor(Color.parseColor("#000000"))
                getBinding().annualNoteText.setTextColor(Color.parseColor("#000000"))
                context?.let { ctx ->
                    getBinding().weeklyTitleText.setTextColor(ContextCompat.getColor(ctx, R.color.textThirdColor))
                    getBinding().weeklyPriceText.setTextColor(ContextCompat.getColor(ctx, R.color.textThirdColor))
                    getBinding().weeklyNoteText.setTextColor(ContextCompat.getColor(ctx, R.color.white_dim))
                }
            } else if (selectedView == binding.annualPlanLayout) {
                // Selecting the annual card again repeats the same writes, so repeated taps leave
                // the state unchanged.
                selectedPlan = "annual"
                binding.annualPlanLayout.isSelected = true
                binding.weeklyPlanLayout.isSelected = false
                binding.buttonFrame.isSelected = true
                binding.buttonLabel.setTextColor(Color.parseColor("#FFFFFF"))
                context?.let { ctx ->
                    getBinding().annualTitleText.setTextColor(ContextCompat.getColor(ctx, R.color.textThirdColor))
                    getBinding().annualPriceText.setTextColor(ContextCompat.getColor(ctx, R.color.textThirdColor))
                    getBinding().annualNoteText.setTextColor(ContextCompat.getColor(ctx, R.color.white_dim))
                }
                getBinding().weeklyTitleText.setTextColor(Color.parseColor("#000000"))
                getBinding().weeklyPriceText.setTextColor(Color.parseColor("#000000"))
                getBinding().weeklyNoteText.setTextColor(Color.parseColor("#000000"))
            }
        }
    }
}
