package common

// The localized base activity that every screen extends.
typealias BaseActivity = app.ui.BaseLocaleActivity
