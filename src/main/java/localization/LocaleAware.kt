package localization

/**
 * Told by ActivityHelper when the app's stored locale changed while the activity was away.
 */
interface LocaleAware {
    fun onBeforeLocaleChanged() {}

    fun onAfterLocaleChanged() {}
}
