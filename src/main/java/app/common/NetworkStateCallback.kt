package app.common

import android.net.ConnectivityManager
import android.net.Network

/**
 * Mirrors connectivity into NetworkState.stateHolder, true on available and false on lost.
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkState.stateHolder.setConnected(true)
    }

    override fun onLost(network: Network) {
        NetworkState.stateHolder.setConnected(false)
    }
}
