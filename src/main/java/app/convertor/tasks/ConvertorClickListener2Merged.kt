// Kept out of the build (pom.xml build.excludes): click handlers that R8 merged into
// ConvertorClickListener2 from other classes and that nothing constructs: an AppLovin SDK click
// (kind 1) and the Home list row click (kind 2, PDFCreationHolder.handleClick), which name types
// that exist nowhere. Kind 3, the viewer's once-at-a-time processClick, is in ConvertorClickListener2.
package app.convertor.tasks

import android.app.Activity
import app.ads.RewardedInterstitialHolder
import app.ads.RewardedInterstitialLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import room.IpcRegistry
import kotlin.concurrent.withLock
import app.helpers.ActivityUtils
import app.ui.ItemPdfCreationBinding
import com.applovin.impl.s1_2
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.data.model.PDFData
import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.home.PDFCreationHolder

private fun mergedClick(payload: Any, host: Any, dialog: Any, action: Int, view: android.view.View) {
        when (action) {
            1->  {
                    s1_2.T(payload as s1_2, host as Activity, dialog as com.applovin.impl.sdk.j_2, view)
                }
            2->  {
                    PDFCreationHolder.handleClick(payload as PDFData, host as PDFCreationHolder, dialog as ItemPdfCreationBinding, view)
                }
        }
}

// ConvertorActivityAction kind 6, which nothing invokes: a hand-over to an activity helper that
// exists nowhere in this code (app.helpers.ActivityUtils).
private fun mergedActivityAction(activity: pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity, action: Int): Any? {
      return when (action) {
          6->  {
                  ActivityUtils.handleActivity(activity)
                  Unit
                }
          else -> Unit
      }
}

// ConvertorActionCallback kind 3, which nothing invokes: the rewarded-interstitial load of the
// rewarded rename flow (its reward handler is ConvertorCallback kind 1), written against ad SDK
// members that the ad layer here does not have.
private fun mergedRewardedLoad(activity: pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.ui.convertor.PDFConvertorActivity, selector: Int, p1: Any?): Any? = when (selector) {
        3 -> {
            p1 as String
            activity.loading = true
            // String resource holding the rewarded interstitial ad unit id
            val adUnitId = activity.getString(2131886565)
            val onLoaded = ConvertorAdAction(activity, 3)
            // The shared flag stops a second load while one is in flight, and the cached ad is
            // cleared first so an older ad is not shown in place of the new one.
            if (!RewardedInterstitialHolder.isLoading) {
                RewardedInterstitialHolder.isLoading = true
                RewardedInterstitialHolder.rewardedAd = null
                val request = AdRequest.Builder().build()
                RewardedInterstitialAd.load(
                    activity,
                    adUnitId,
                    request,
                    RewardedInterstitialLoadCallback(onLoaded),
                )
            }
            Unit
        }
        else -> Unit
}

// ConvertorBindingCallback's remaining kind: Room's InvalidationTracker observer fan-out, which R8
// merged into the same function-reference class; nothing builds it with that selector.
private fun mergedInvalidation(receiver: Any?, selector: Int, p1: Any?): Any? = when (selector) {
        else -> {
            val invalidatedIds = p1 as Set<Int>
            val registry = receiver as IpcRegistry
            // Observers are copied under the lock and notified after it is released, so a callback
            // may register or remove observers without blocking on the lock.
            registry.observerLock.withLock {
                registry.observerMap.values.toList()
            }.forEach {
                val start = it.tableIds
                // tableIds and tableNames are parallel lists: ids [4, 7] with names [a, b] and
                // invalidated {7} give {b}.
                val endExclusive = if (start.isEmpty()) {
                    emptySet()
                } else if (start.size == 1) {
                    if ((invalidatedIds as Collection<Int>).contains(
                            start[0],
                        )
                    ) it.singleTableSet else emptySet()
                } else {
                    buildSet {
                        start.forEachIndexed { rowIndex, id ->
                            if (invalidatedIds.contains(id)) {
                                add(it.tableNames[rowIndex])
                            }
                        }
                    }
                }
                // An observer is called only when at least one of its tables was invalidated.
                if (endExclusive.isNotEmpty()) {
                    it.observer.onInvalidated(endExclusive)
                }
            }
            Unit
        }
}
