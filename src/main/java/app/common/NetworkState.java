package app.common;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Process-wide network state. connectivityManager stays null until it is assigned.
 */
public abstract class NetworkState {
    public static final StateHolder stateHolder = new StateHolder();
    public static ConnectivityManager connectivityManager;

    /** Whether the device is connected; set on the main thread at once, posted from others. */
    public static final class StateHolder extends MutableLiveData<Boolean> {
        public void setConnected(boolean connected) {
            if (Looper.myLooper() == Looper.getMainLooper()) setValue(connected);
            else postValue(connected);
        }
    }
}
