/*
 * Passes its argument to the wrapped function by kind: kind 0 needs a non-null function, kind 2
 * casts to RewardItem, others to String.
 */
package app.ads

import com.google.android.gms.ads.rewarded.RewardItem

class NullableCallbackAdapter(
    val function: Function1<Any?, Any?>?,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
          when(kind) {
              0 -> function!!.invoke(error)
              2 -> function?.invoke(error as RewardItem)
              else -> function?.invoke(error as String)
          }
    }
}
