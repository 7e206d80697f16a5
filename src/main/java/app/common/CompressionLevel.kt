package app.common

/** The viewer's compression levels; showCompressDialog maps them to JPEG quality 75, 50 and 25. */
enum class CompressionLevel {
    HIGH, MEDIUM, LOW
}
