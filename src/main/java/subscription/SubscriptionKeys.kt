package subscription

object SubscriptionKeys {
    /** The app-wide session asks for one subscription, keyed by the app's name. */
    @JvmStatic
    fun keysFor(appName: String): List<String> = listOf(appName)
}
