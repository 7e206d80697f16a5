package helpers

// The screens' ad-state helper (ad showing, app-open gate, system bars) is the ad layer's AdHelper.
typealias ActivityHelper = app.ads.AdHelper
