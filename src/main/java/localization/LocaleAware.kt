package localization

/**
 * Told by LocaleManager when the app's stored locale changed while the activity was away.
 */
interface LocaleAware {
    fun onBeforeLocaleChanged() {}

    fun onAfterLocaleChanged() {}
}
