// Stand-in for Play Billing's connection-state listener (obfuscated x4.c_2) that the wrapper hands
// to the client: a finished setup lets the service report prices and restore purchases.
package x4

import K1.f_2 as BillingService

class c_2(private val service: BillingService, kind: Int) {
    fun onBillingSetupFinished(connected: Boolean) {
        if (connected) service.onConnected()
    }
}
