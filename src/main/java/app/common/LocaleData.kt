/*
 * Lists the languages as enum constants, each pairing a flag drawable id, the language's name
 * written in its own script, and a two-letter ISO 639-1 code with no region or script part.
 * values() and each constant's ordinal follow the order of declaration, so moving an entry changes
 * its ordinal and reorders anything built from values().
 */
package app.common

import pdf.converter.imagetopdf.jpgtopdf.createpdf.pdfviewer.onemb.imagetopdf.R

/**
 * The languages the app offers: flag, name in that language, and language code.
 */
enum class LocaleData(val flagId: Int, val langName: String, val code: String) {
    /**
     * English is declared first, so it has ordinal 0 and heads values().
     */
    ENGLISH(R.drawable.flag_english, "English", "en"),
    FRENCH(R.drawable.flag_french, "Français", "fr"),
    ESPANOL(R.drawable.flag_espanol, "Español", "es"),
    ARABIC(R.drawable.flag_arabic, "العربية", "ar"),
    BENGALI(R.drawable.flag_bengali, "বাংলা", "bn"),
    CHINESE(R.drawable.flag_chinese, "中文", "zh"),
    GERMAN(R.drawable.flag_german, "Deutsch", "de"),
    HINDI(R.drawable.flag_hindi, "हिन्दी", "hi"),
    INDONESIAN(R.drawable.flag_indonesian, "Bahasa Indonesia", "id"),
    ITALIAN(R.drawable.flag_italian, "Italiano", "it"),
    MALAY(R.drawable.flag_malay, "Bahasa Melayu", "ms"),
    KOREAN(R.drawable.flag_korean, "한국어", "ko"),
    JAPANESE(R.drawable.flag_japanese, "日本語", "ja"),
    RUSSIAN(R.drawable.flag_russian, "Русский", "ru"),
    SWEDISH(R.drawable.flag_swedish, "Svenska", "sv"),
    DANISH(R.drawable.flag_danish, "Dansk", "da"),
    NEDERLANDS(R.drawable.flag_nederlands, "Nederlands", "nl"),
    THAI(R.drawable.flag_thai, "ไทย", "th"),
    HEBREW(R.drawable.flag_hebrew, "עברית", "he"),
    TURKISH(R.drawable.flag_turkish, "Türkçe", "tr"),
    PORTUGUESE(R.drawable.flag_portuguese, "Português", "pt"),
    KURDISH(R.drawable.flag_kurdish, "Kurdî", "ku"),
    /**
     * Chinese is the single entry "zh", so this list has no separate entry for one Chinese script
     * or region.
     */
    PERSIAN(R.drawable.flag_persian, "فارسی", "fa");
}
