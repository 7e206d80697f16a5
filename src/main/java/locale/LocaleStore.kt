package locale

typealias LocaleStore = localization.LocaleUtils
