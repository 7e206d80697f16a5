/*
 * Sends onInvalidated across a binder. It writes the interface token and the table array into a
 * pooled parcel and issues transaction 1 as one-way, so the caller never waits for a reply. The
 * parcel is recycled even when transact throws.
 */
package app.room.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationCallbackProxy implements InvalidationCallback {
    public IBinder remote;

    @Override
    public void onInvalidated(String[] tables) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvalidationCallback.DESCRIPTOR);
            _data.writeStringArray(tables);
            this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
