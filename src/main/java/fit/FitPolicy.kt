package fit

/** How pages are fitted into the viewer: to its width, its height, or inside both. */
enum class FitPolicy {
    WIDTH, HEIGHT, BOTH
}
