package flags

/** utils.isFeatureEnabled under the package the trial onboarding screen imports. */
fun isFeatureEnabled(key: String): Boolean = utils.isFeatureEnabled(key)
