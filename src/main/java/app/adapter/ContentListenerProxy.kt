package app.adapter

import app.mediation.MediationAdListener

/** Hands a full-screen ad's events to a mediation listener (FullScreenCallbackWrapper's proxy kinds). */
class ContentListenerProxy(@JvmField val listener: MediationAdListener)
