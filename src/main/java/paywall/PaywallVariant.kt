package paywall

// The places a paywall or its discount offer can show from; each keeps its own display steps.
enum class PaywallVariant {
    SPLASH_PAYWALL_SECOND,
    MAIN_PAYWALL_DISCOUNT_POPUP,
    MAIN_PAYWALL_TERMS_OF_USE,
    MAIN_PAYWALL_PRIVACY_POLICY,
    EXIT_POPUP,
}
