package base

// The screens' base activity, the one the system-bar and permission helpers extend.
typealias BaseActivity = host.HostActivity
