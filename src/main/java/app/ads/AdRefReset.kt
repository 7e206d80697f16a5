/*
 * Load-success handler for HomeAdLoadAction: it casts the loaded object, an AdView for index 0 or
 * a NativeAd otherwise, then calls showIn(null) on the matching state in the shared Ref.
 */
package app.ads

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class AdRefReset : (Any?) -> Unit {
    val adRef: Ref.ObjectRef<*>
    val index: Int

    constructor(adRef: Ref.ObjectRef<*>, index: Int) {
        this.adRef = adRef
        this.index = index
    }

    override fun invoke(p1: Any?) {
        when (this.index) {
            0 -> {
                p1 as AdView
                (adRef.element as BannerAdState).showIn(null)
            }

            else -> {
                p1 as NativeAd
                (adRef.element as NativeAdState).showIn(null)
            }
        }
    }
}
