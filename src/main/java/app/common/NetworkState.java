package app.common;

import android.net.ConnectivityManager;

import androidx.lifecycle.G_2;

/**
 * Process-wide network state. connectivityManager stays null until it is assigned.
 */
public abstract class NetworkState {
    public static final G_2 stateHolder = new G_2();
    public static ConnectivityManager connectivityManager;
}
