/*
 * Adapts a PixelCopy completion callback into a static S9 call, forwarding the stored ref, the
 * owner and the copy result code.
 */
package app.ads2

import android.view.PixelCopy
import com.inmobi.media.S9

class PixelCopyHandler(
    val ref: kotlin.jvm.internal.u_2,
    val owner: S9
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(result: Int) {
        S9.a(ref, owner, result)
    }
}
