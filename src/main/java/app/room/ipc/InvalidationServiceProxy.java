/*
 * Marshals the three InvalidationService calls onto a remote binder, using transaction code 1 for
 * register, 2 for unregister and 3 for broadcastInvalidation. Each call writes the service
 * descriptor first and then its arguments in a fixed order, which the receiving side must read in
 * that same order.
 */
package app.room.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InvalidationServiceProxy implements InvalidationService {
    public IBinder remote;

    @Override
    public int register(InvalidationCallback callback, String name) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            _data.writeStrongInterface(callback);
            _data.writeString(name);
            this.remote.transact(1, _data, _reply, 0);
            // readException rethrows any exception the remote side recorded, so the returned id is
            // read only after a successful call.
            _reply.readException();
            return _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void unregister(InvalidationCallback callback, int id) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            _data.writeStrongInterface(callback);
            _data.writeInt(id);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(InvalidationService.DESCRIPTOR);
            _data.writeInt(clientId);
            _data.writeStringArray(tables);
            // One-way with no reply parcel: the call returns without waiting, and remote failures
            // are not reported back.
            this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
        } finally {
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
