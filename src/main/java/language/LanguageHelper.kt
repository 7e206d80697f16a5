package language

// Held by PDFConvertorApp; the language work itself is done by localization.LocaleManager.
class LanguageHelper
