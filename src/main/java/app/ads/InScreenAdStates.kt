/*
 * Loads and shows the in-screen native and banner ads, one placement per state object. Each load
 * first stores the caller's event LiveDatas, then asks inScreenDenial whether loading is allowed.
 * A denial's text is handed to onFailed; otherwise an SDK request starts, and its listener
 * forwards events to whichever LiveDatas are stored when the event fires. The loaded ad stays in
 * the state object, and showIn later puts it into a container, doing nothing until a load has
 * succeeded.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.denial.AdDenial
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.PDFConvertorApp
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/** Why no in-screen ad may be loaded now, or ShowDenial.NONE. */
private fun inScreenDenial(application: PDFConvertorApp, placement: AdPlacement): AdDenial = when {
    // Checks run in this order and the first match wins: a placement with ads switched off that is
    // also offline reports AdsDisabledDenial, not OfflineDenial.
    !placement.adConfig.isAdShow -> AdsDisabledDenial.instance
    AdHelper.isAdsRemoved(application) -> PremiumDenial.instance
    !isNetworkAvailable(application) -> OfflineDenial.instance
    else -> ShowDenial.NONE
}

/**
 * A placement's native ad (kept in AdManager.nativeAds). The callbacks are the caller's event
 * LiveDatas: onLoaded gets the NativeAd, onFailed the reason, the others Unit.
 */
class NativeAdState(@JvmField val application: PDFConvertorApp) {
    var nativeAd: NativeAd? = null
    /**
     * Set at the start of every load; reading it before the first load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdConfigManager: AdPlacement
    var onLoaded: MutableLiveData<Any?>? = null
    var onFailed: MutableLiveData<Any?>? = null
    var onImpression: MutableLiveData<Any?>? = null
    var onClicked: MutableLiveData<Any?>? = null
    var onClosed: MutableLiveData<Any?>? = null
    private var isLoading = false

    val ad: NativeAd? get() = nativeAd
    val isLoaded: Boolean get() = nativeAd != null

    /** A loaded ad is handed to onLoaded again unless isReload asks for a new one. */
    fun load(
        configManager: AdPlacement, onLoaded: MutableLiveData<Any?>?, onFailed: MutableLiveData<Any?>?,
        onImpression: MutableLiveData<Any?>?, onClicked: MutableLiveData<Any?>?, onClosed: MutableLiveData<Any?>?,
        isReload: Boolean
    ) {
        // The callbacks are replaced before any check, so a second load during an in-flight
        // request redirects that request's result to the new LiveDatas, because the listeners read
        // these fields when they fire.
        mAdConfigManager = configManager
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        this.onImpression = onImpression
        this.onClicked = onClicked
        this.onClosed = onClosed
        val reason = inScreenDenial(application, configManager)
        val current = nativeAd
        // The first matching case decides: a denial beats a held ad (offline with an ad held still
        // reports failure), an in-flight request makes the call only log, and a held ad is reused
        // unless isReload is true.
        when {
            reason != ShowDenial.NONE -> onFailed?.k(reason.toString())
            isLoading -> logInfo("${configManager.name}_native ${LoadingDenial.instance}")
            current != null && !isReload -> onLoaded?.k(current)
            else -> {
                isLoading = true
                AdLoader.Builder(application, configManager.adConfig.adId)
                    .forNativeAd { loadedAd ->
                        isLoading = false
                        // The previous ad is destroyed before it is replaced, so one NativeAd is
                        // held at a time.
                        nativeAd?.destroy()
                        nativeAd = loadedAd
                        this.onLoaded?.k(loadedAd)
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            isLoading = false
                            this@NativeAdState.onFailed?.k(error.message)
                        }

                        override fun onAdImpression() { this@NativeAdState.onImpression?.k(Unit) }
                        override fun onAdClicked() { this@NativeAdState.onClicked?.k(Unit) }
                        override fun onAdClosed() { this@NativeAdState.onClosed?.k(Unit) }
                    })
                    .build()
                    .loadAd(AdRequest.Builder().build())
            }
        }
    }

    /** Puts the ad, in the placement's native layout, into container. */
    fun showIn(container: FrameLayout?) {
        val loadedAd = nativeAd ?: return
        if (container == null) return
        // A nativeAdLayout of 0 means none is configured, so ad_native_large is used.
        val layout = mAdConfigManager.adConfig.nativeAdLayout.takeIf { it != 0 } ?: R.layout.ad_native_large
        val view = LayoutInflater.from(container.context).inflate(layout, container, false)
        // The layout's root may itself be the NativeAdView, otherwise it is looked up by id; if
        // neither exists, the texts are still filled but nothing is registered with the SDK.
        val adView = view as? NativeAdView ?: view.findViewById<NativeAdView?>(R.id.native_ad_view)
        view.findViewById<TextView>(R.id.ad_headline)?.let { it.text = loadedAd.headline; adView?.headlineView = it }
        view.findViewById<TextView>(R.id.ad_body)?.let { it.text = loadedAd.body; adView?.bodyView = it }
        view.findViewById<TextView>(R.id.ad_call_to_action)?.let { it.text = loadedAd.callToAction; adView?.callToActionView = it }
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        adView?.setNativeAd(loadedAd)
    }
}

/** A placement's banner ad (kept in AdManager.bannerAds); onLoaded gets the AdView. */
class BannerAdState(@JvmField val application: PDFConvertorApp) {
    var adView: AdView? = null
    /**
     * False from the start of each load until onAdLoaded, and again after a failure; showIn checks
     * it, so an AdView that has not loaded is never attached.
     */
    var isLoaded = false
    lateinit var mAdConfigManager: AdPlacement
    var onLoaded: MutableLiveData<Any?>? = null
    var onFailed: MutableLiveData<Any?>? = null
    var onImpression: MutableLiveData<Any?>? = null
    var onClicked: MutableLiveData<Any?>? = null
    var onClosed: MutableLiveData<Any?>? = null

    /**
     * Unlike the native load, there is no in-flight guard or reuse: each call that passes the
     * denial check builds a new AdView and discards the previous one.
     */
    fun load(
        configManager: AdPlacement, adSize: AdSize?, onLoaded: MutableLiveData<Any?>?, onFailed: MutableLiveData<Any?>?,
        onImpression: MutableLiveData<Any?>?, onClicked: MutableLiveData<Any?>?, onClosed: MutableLiveData<Any?>?
    ) {
        mAdConfigManager = configManager
        this.onLoaded = onLoaded
        this.onFailed = onFailed
        this.onImpression = onImpression
        this.onClicked = onClicked
        this.onClosed = onClosed
        val reason = inScreenDenial(application, configManager)
        if (reason != ShowDenial.NONE) {
            onFailed?.k(reason.toString())
            return
        }
        val view = AdView(application)
        view.adUnitId = configManager.adConfig.adId
        view.setAdSize(adSize ?: AdSize.BANNER)
        // The listener captures this view, so onLoaded receives the AdView its request belongs to.
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                isLoaded = true
                this@BannerAdState.onLoaded?.k(view)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoaded = false
                this@BannerAdState.onFailed?.k(error.message)
            }

            override fun onAdImpression() { this@BannerAdState.onImpression?.k(Unit) }
            override fun onAdClicked() { this@BannerAdState.onClicked?.k(Unit) }
            override fun onAdClosed() { this@BannerAdState.onClosed?.k(Unit) }
        }
        // The old AdView is destroyed and isLoaded reset before the request starts, so showIn
        // cannot show the previous banner while the new one loads.
        adView?.destroy()
        adView = view
        isLoaded = false
        view.loadAd(AdRequest.Builder().build())
    }

    /**
     * The view is first detached from any earlier parent, since a View can have only one parent
     * and addView would otherwise throw.
     */
    fun showIn(container: FrameLayout?) {
        val view = adView ?: return
        if (!isLoaded || container == null) return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
    }
}

typealias NativeAdHolder = NativeAdState
typealias BannerAdHolder = BannerAdState
