package app.room.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A binder interface through which callbacks are registered and unregistered and table
 * invalidations are broadcast.
 */
public interface InvalidationService extends IInterface {
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    int register(InvalidationCallback callback, String name) throws RemoteException;

    void unregister(InvalidationCallback callback, int id) throws RemoteException;
}
