package app.util

import app.ads.AdPlacement

object KeyFormatter {
    /** Appends the placement's name and the separator, the prefix of its event names. */
    @JvmStatic
    fun appendPrefix(placement: AdPlacement, builder: StringBuilder, separator: Char) {
        builder.append(placement.name).append(separator)
    }
}
