package locale

typealias LocaleManager = localization.ActivityHelper
