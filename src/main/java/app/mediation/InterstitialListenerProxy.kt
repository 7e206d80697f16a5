package app.mediation

/** Hands a full-screen ad's events to a mediation listener (FullScreenCallbackWrapper's proxy kinds). */
class InterstitialListenerProxy(@JvmField val listener: MediationAdListener)
