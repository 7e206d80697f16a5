package app.mediation

/** The events a mediation adapter hears from a full-screen ad. */
interface MediationAdListener {
    fun onAdOpened()
    fun onAdFailedToShow(code: Int, message: String)
    fun onAdImpression()
    fun onAdClicked()
    fun onAdClosed()
}
