/*
 * Carries two arbitrary arguments and a boolean into one Runnable, and run() uses kind to pick
 * which static call or inline routine receives them, casting each argument to the type that branch
 * expects. The secondary constructors only reorder the same fields. The u0_2 constructor does not
 * store its PageMap and always sets kind 2. Kind 8 replaces a camera state controller's pending
 * result listener, and any kind above 8 passes both values to a FlagRequestHandler.
 */
package app.ads2

import androidx.fragment.app.u0_2

import app.camera.CameraError
import app.cameracontrol.CameraStateController
import app.cameracontrol.FlagRequestHandler
import app.cameracontrol.ResultListener
import collections.PageMap
import app.future.ResultCompleter

import com.applovin.impl.c0_2
import com.applovin.impl.l2_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.inmobi.media.d7_2
import com.inmobi.media.f5_2
import com.inmobi.media.f7_2
import com.inmobi.media.u2_2
import com.ironsource.el
import com.ironsource.sdk.controller.v_2
import com.unity3d.mediation.LevelPlayAdInfo

import java.util.HashSet

class ArgRunnable(val first: Any?, val second: Any?, val flag: Boolean, val kind: Int) : Runnable {

    constructor(first: u0_2, second: u0_2, flag: Boolean, pageMap: PageMap) : this(first, second, flag, 2)

    /**
     * This constructor and the next one fill the same fields as the primary constructor. The
     * position of the Boolean argument in the call decides which overload is used.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, kind: Int) : this(first, second, flag, kind)

    constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) : this(first, second, flag, kind)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val y = this.second as f7_2
                d7_2.a(this.first as d7_2, y, this.flag)
            }
            1 -> {
                val a3 = this.second as f5_2
                u2_2.c(this.first as String, this.flag, a3)
            }
            2 -> {
                val inOperation = this.first as u0_2
                val outOperation = this.second as u0_2
                val transitionImpl = androidx.fragment.app.j0_2.a
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                // The flag picks which fragment is asked for its enter-transition callback: true
                // uses the fragment of the outgoing operation, false the fragment of the incoming
                // one.
                if (this.flag) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            3 -> c0_2.a(this.first as c0_2, this.flag, this.second as Runnable)
            4 -> {
                val a2 = this.first as MaxAdRevenueListener
                val a3 = this.second as MaxAd
                l2_2.A(this.flag, a2, a3)
            }
            5 -> {
                val a2 = this.first as MaxAdRequestListener
                val a3 = this.second as String
                l2_2.H(this.flag, a2, a3)
            }
            6 -> {
                val adInfo = this.first as LevelPlayAdInfo
                val a22 = this.second as el
                el.g(this.flag, adInfo, a22)
            }
            7 -> v_2.r_2.b(this.first as v_2.r_2, this.flag, this.second as String)
            8 -> {
                val controller = this.first as CameraStateController
                val completer = this.second as ResultCompleter
                val control = controller.control
                val pending = controller.pendingListener
                (control.callbackRegistry.listeners as HashSet<Any?>).remove(pending)
                // The requested state is stored even when the camera turns out to be inactive and
                // the request fails.
                controller.requestedState = this.flag
                // With an inactive camera the completer fails at once with a CameraError, and no
                // new listener is added.
                if (!controller.isActive) {
                    completer.fail(CameraError("Camera is not active.", 0))
                } else {
                    // The new listener is built from the current sequence and the completer. It is
                    // saved as pendingListener so the next kind-8 run removes it before adding its
                    // own.
                    val sequence = controller.control.currentSequence()
                    val listener = ResultListener(controller, sequence, completer)
                    controller.pendingListener = listener
                    controller.control.addListener(listener)
                }
            }
            else -> (this.first as FlagRequestHandler).handle(this.second as ResultCompleter, this.flag)
        }
    }
}
