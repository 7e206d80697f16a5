package app.home

// The drawer's promo slides, in slider order.
enum class PromoType {
    BECOME_PREMIUM,
    REMOVE_ADS,
    IMAGE_TO_PDF,
}
