package core

// The app's version, as PDFConvertorApp holds it.
data class AppVersion(val major: Int, val minor: Int, val patch: Int)
