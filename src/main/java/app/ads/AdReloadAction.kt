/*
 * Click handler for native ads: when isAdLoadAgain is set, it calls load again on the
 * NativeAdState in the shared Ref. It reuses the config manager and callbacks stored on that state
 * and passes true as the last argument.
 */
package app.ads

import com.hm.admanagerx.AdConfig
import kotlin.jvm.internal.Ref

class AdReloadAction : (Any?) -> Unit {
    val config: AdConfig
    val adRef: Ref.ObjectRef<*>
    val index: Int

    constructor(config: AdConfig, adRef: Ref.ObjectRef<*>) {
        this.config = config
        this.adRef = adRef
        this.index = 0
    }

    constructor(configManager: AdConfigManager, config: AdConfig, adRef: Ref.ObjectRef<*>) {
        this.config = config
        this.adRef = adRef
        this.index = 1
    }

    override fun invoke(p1: Any?) {

        // A Ref holding anything other than a NativeAdState makes the cast throw.
        if (config.isAdLoadAgain) (adRef.element as NativeAdState).load(
            (adRef.element as NativeAdState).mAdConfigManager,
            (adRef.element as NativeAdState).onLoaded,
            (adRef.element as NativeAdState).onFailed,
            (adRef.element as NativeAdState).onImpression,
            (adRef.element as NativeAdState).onClicked,
            (adRef.element as NativeAdState).onClosed,
            true
        )
    }
}
