/*
 * Binder interface whose single call reports invalidated table names; its descriptor heads each
 * transaction parcel.
 */
package app.room.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

     void onInvalidated(String[] tables) throws RemoteException;
}
