package app.common

import android.net.ConnectivityManager
import android.net.Network

/**
 * Mirrors connectivity into NetworkMonitor.connectionState, true on available and false on lost.
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkMonitor.connectionState.i(true)
    }

    override fun onLost(network: Network) {
        NetworkMonitor.connectionState.i(false)
    }
}
