/*
 * Defines a Binder IPC contract for adding an APN configuration and deleting one by id, in the
 * usual AIDL stub and proxy shape. asInterface hands back the local object when the binder belongs
 * to this process, and otherwise wraps it in Proxy. Proxy marshals each call into a Parcel,
 * transacts with code 1 or 2, then reads an exception header and the result. Both sides must agree
 * on the descriptor string and the transaction codes.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenraria.emmsdk.component.knox.param.NAPNSettings;

public interface ApnInterface extends IInterface {
    long addApn(NAPNSettings napnSettings) throws RemoteException;

    boolean deleteApn(long id) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements ApnInterface {

        /**
         * Retrieves the default implementation of this interface.
         */
        public static ApnInterface getDefaultImpl() {
            // Reads the static field on Proxy; while it is null, proxies have no local fallback
            // when a transaction fails.
            return Stub.Proxy.defaultImpl;
        }


        public static ApnInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder created in this process under
            // the same descriptor, so local callers skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.IApn");
            if (((iin != null) && (iin instanceof ApnInterface))) {
                return ((ApnInterface) iin);
            }
            return new Stub.Proxy(obj);
        }

        static class Proxy implements ApnInterface {

            public static ApnInterface defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public long addApn(NAPNSettings napnSettings) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IApn");
                    // A leading int flag, 1 or 0, tells the receiver whether a NAPNSettings
                    // follows; a null argument sends only the 0.
                    if ((napnSettings != null)) {
                        _data.writeInt(1);
                        napnSettings.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Code 1 selects addApn on the remote side; flags 0 make this a synchronous
                    // call that blocks for the reply.
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    // When transact reports false and a default implementation is set, the call is
                    // served locally instead.
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().addApn(napnSettings);
                        }
                    }
                    // readException rethrows any exception the remote side wrote, so it must come
                    // before the result is read.
                    _reply.readException();
                    _result = _reply.readLong();
                }
                finally {
                    // Pooled parcels are returned in finally, also on an exception or on the early
                    // return through the default implementation.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean deleteApn(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IApn");
                    _data.writeLong(id);
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status) {
                        if (getDefaultImpl() != null) {
                            return getDefaultImpl().deleteApn(id);
                        }
                    }
                    _reply.readException();
                    // The boolean arrives as an int; any non-zero value means true.
                    _result = (0 != _reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }
    }
}
