/*
 * Packs one payload and an integer selector into a single Runnable, so many unrelated deferred
 * actions can share one class. run() picks a branch by kind and casts the payload to the type that
 * branch expects. Most branches pass the payload straight to a static method on another class,
 * while kinds 18, 20, 21, 23, 24 and 25 do their work inline. The kind must match the payload's
 * real type, or the cast throws ClassCastException when the runnable runs, not when it is built.
 * Any kind outside 0 to 28 falls to the last branch.
 */
package app.ads2

import android.net.Network
import android.webkit.WebView

import androidx.fragment.app.Fragment

import app.activity.PendingRunnable
import app.activity.ScheduledAction
import app.convertor.tasks.ImageSelectionAdapter
import app.counter.ActiveCounter
import app.dialog.KindRunnable
import app.executor.SerialExecutor
import app.model.ImageUriItem
import app.task.BooleanFlag
import app.task.StartOnceTask
import app.work.WorkClient

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.inmobi.media.A0_2
import com.inmobi.media.aa
import com.inmobi.media.b_2
import com.inmobi.media.c0_2
import com.inmobi.media.c_2
import com.inmobi.media.cb
import com.inmobi.media.d_2
import com.inmobi.media.dd
import com.inmobi.media.e0_2
import com.inmobi.media.k_2
import com.inmobi.media.m3_2
import com.inmobi.media.n2_2
import com.inmobi.media.r1_2
import com.inmobi.media.v1_2
import com.inmobi.media.w4_2
import com.inmobi.media.xd
import com.inmobi.media.yd
import com.inmobi.media.z0_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd

import org.json.JSONObject

class ActionRunnable(val payload: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> aa.b(payload as JSONObject)
            1 -> b_2.b(payload as b_2)
            2 -> c0_2.a(payload as c0_2)
            3 -> cb.a(payload as cb)
            4 -> dd.a(payload as dd)
            5 -> e0_2.a(payload as c_2)
            6 -> e0_2.b(payload as d_2)
            7 -> m3_2.b(payload as Network)
            8 -> n2_2.a(payload as WebView)
            // Kinds 9 and 10 both call r1_2.b, and the cast decides which overload runs: the
            // String one or the k_2 one.
            9 -> r1_2.b(payload as String)
            10 -> r1_2.b(payload as k_2)
            11 -> v1_2.a(payload as v1_2)
            12 -> w4_2.a(payload as w4_2)
            13 -> xd.a(payload as yd)
            14 -> z0_2.a(payload as A0_2)
            15 -> InMobiUnifiedIdService.a(payload as InMobiUserDataModel)
            16 -> InMobiUnifiedIdService.b(payload as InMobiUnifiedIdInterface)
            17 -> LevelPlayNativeAd.c(payload as LevelPlayNativeAd)
            18 -> {
                val adapter = payload as ImageSelectionAdapter
                // The range covers every item from 0 to size - 1, and the ImageUriItem goes along
                // as the change payload. An empty list gives a count of zero, so nothing is
                // notified.
                val size = adapter.items.size
                adapter.notifyItemRangeChanged(0, size, ImageUriItem(0, "x"))
            }
            19 -> Fragment.a(payload as Fragment)
            20 -> {
                val owner = payload as androidx.lifecycle.L_2
                val started = owner.b
                val registry = owner.f
                // When b is zero, c is set before ON_PAUSE is sent, so the check below sees it in
                // the same run.
                if (started == 0) {
                    owner.c = true
                    registry.e(androidx.lifecycle.n_2.ON_PAUSE)
                }
                // ON_STOP is sent only when a is also zero and c is already set, either here or by
                // an earlier run, and d is set afterwards. For example, b = 0 and a = 0 send
                // ON_PAUSE and then ON_STOP in one call.
                if (owner.a == 0 && owner.c) {
                    registry.e(androidx.lifecycle.n_2.ON_STOP)
                    owner.d = true
                }
            }
            21 -> {
                val holder = payload as PendingRunnable
                val runnable = holder.runnable
                // The reference is cleared after it runs, so a second run() of the same holder
                // does nothing. If the inner run() throws, the reference stays set.
                if (runnable != null) {
                    runnable.run()
                    holder.runnable = null
                }
            }
            22 -> ScheduledAction.execute(payload as ScheduledAction)
            23 -> {
                val task = payload as StartOnceTask
                // The started flag turns repeat runs of the same task into no-ops, so each task
                // adds at most one to the counter.
                if (!task.started) {
                    task.started = true
                    val counter: ActiveCounter = task.counter
                    // only the first active user triggers the callback
                    synchronized(counter) {
                        // Incrementing and testing under the same lock keeps the two steps
                        // together. Two threads therefore cannot both see a count of 1, and a move
                        // from 1 to 2 does not call onBecameActive.
                        if (++counter.activeCount == 1) {
                            counter.onBecameActive()
                        }
                    }
                }
            }
            24 -> {
                (payload as BooleanFlag).value = true
            }
            25 -> {
                val client = payload as WorkClient
                // Kind 25 does no work itself. It wraps the same client in a KindRunnable with
                // kind 26 and queues it on the client's executor, which must be a SerialExecutor
                // or the cast throws.
                val runnable = KindRunnable(client, 26)
                (client.executor as SerialExecutor).enqueue(runnable)
            }
            26 -> AppLovinFullscreenActivity.a(payload as AppLovinFullscreenActivity)
            27 -> MessagingServiceImpl.d(payload as CommunicatorMessageImpl)
            28 -> MaxFullscreenAdImpl.i(payload as MaxFullscreenAdImpl)
            else -> MaxFullscreenAdImpl.b_2.d(payload as MaxFullscreenAdImpl.b_2)
        }
    }
}
