package localization

typealias LocaleStorage = LocaleUtils
