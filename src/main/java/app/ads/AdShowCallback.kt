/*
 * Load-success handler built by AdLoadAction: it casts the loaded object, shows the state held in
 * the shared Ref inside the container, then runs the optional callback. Index 0 expects a NativeAd
 * with a NativeAdState, and any other value expects an AdView with a BannerAdState.
 */
package app.ads

import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class AdShowCallback : (Any?) -> Unit {
    val index: Int
    val adRef: Ref.ObjectRef<*>
    val container: FrameLayout?
    val callback: (() -> Unit)?


    constructor(
        adRef: Ref.ObjectRef<*>,
        container: FrameLayout?,
        callback: (() -> Unit)?,
        index: Int
    ) {
        this.adRef = adRef
        this.container = container
        this.callback = callback
        this.index = index

    }

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                p1 as NativeAd
                (adRef.element as NativeAdState).showIn(container)
                callback?.invoke()
            }
            else -> {
                p1 as AdView
                (adRef.element as BannerAdState).showIn(container)
                callback?.invoke()
            }
        }
    }
}
