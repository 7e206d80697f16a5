package language

// Held by PDFConvertorApp; the language work itself is done by localization.ActivityHelper.
class LanguageHelper
