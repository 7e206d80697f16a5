/*
 * Keeps an optional native ad and shows it in a container: populate inflates a view for the
 * source, then posts binding and display to the container's queue.
 */
package com.syrato.language.free.translator.dictionary.speechtext.learnenglish.adsmangaer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.Keep
import h3.NativeAd
import h3.NativeAdView
import p7.ContextGuard
import t4.NativeAdHelper

@Keep
data class NativeAdPair(
    var nativeAM: NativeAd? = null
) {
    val isLoaded: Boolean
        get() = nativeAM != null

    fun populate(context: Context, source: Int, adContainer: FrameLayout?) {
        // Nothing is inflated or posted when ContextGuard.isBlocked is true for this context.
        if (ContextGuard.isBlocked(context)) return

        if (nativeAM != null) {
            // A null layout, or a null container, ends the call with nothing scheduled.
            val layout: NativeAdView? = NativeAdHelper.inflateNativeAdView(context, source)
            layout?.let {
                adContainer?.post {
                    // The ad is read again when the post runs, not when it was scheduled; one
                    // cleared in between leaves the container unchanged.
                    val ad = nativeAM ?: return@post
                    // Clearing first leaves only this ad's view in the container.
                    adContainer.removeAllViews()
                    NativeAdHelper.populateNativeAdView(ad, it)
                    adContainer.addView(it)
                    adContainer.visibility = View.VISIBLE
                }
            }
        }
    }
}
