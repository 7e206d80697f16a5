package config

/**
 * The app's one-time product keys passed beside the subscriptions: none, so the object is the
 * empty list that the callers hand on.
 */
object ProductConfig : List<String> by emptyList() {
    val productKeys: List<String> get() = this
    val inAppProductKeys: List<String> get() = this
}
