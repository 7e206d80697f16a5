/*
 * Adapts a no-argument callback to a one-argument function, ignoring both the argument and index.
 */
package app.ads

class CallbackInvoker : (Any?) -> Unit {
    val index: Int
    val callback: (() -> Unit)?

    constructor(index: Int, callback: (() -> Unit)?) {
        this.index = index
        this.callback = callback
    }

    override fun invoke(p1: Any?) {
        callback?.invoke()
    }
}
