/*
 * Binder interface with two calls: applyDeviceCommand sends a JSON string, and queryDeviceFlag
 * sends an int and reads back a boolean. Stub.asInterface returns an in-process implementation
 * directly, or else wraps the binder in Proxy. Proxy writes the interface token and arguments into
 * a Parcel, transacts with a fixed code and reads the reply. When transact returns false and
 * sDefaultImpl has been set, Proxy forwards the call to that implementation instead.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 设备控制接口
 *
 */
public interface IDeviceControl extends IInterface {

    void applyDeviceCommand(String json) throws RemoteException;

    boolean queryDeviceFlag(int policy) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceControl {

        public static IDeviceControl getDefaultImpl() {
            // Returns whatever was assigned to Proxy.sDefaultImpl, which is null until something
            // sets it.
            return IDeviceControl.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Returns null for a null binder. An object in the same process that implements the
         * interface is used directly; otherwise calls are marshalled through Proxy.
         */
        public static IDeviceControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The same descriptor is written as the interface token in every Proxy call.
            IInterface iin = obj.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.IDeviceControl");
            if (iin != null && iin instanceof IDeviceControl) {
                return (IDeviceControl) iin;
            }
            return new IDeviceControl.Stub.Proxy(obj);
        }

        static class Proxy implements IDeviceControl {
            /**
             * Fallback used only when transact reports that the call was not handled.
             */
            public static IDeviceControl sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void applyDeviceCommand(String json) throws RemoteException {
                // Both parcels come from the shared pool. They are recycled in finally so they go
                // back even when readException rethrows a remote exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IDeviceControl");
                    _data.writeString(json);

                    // Transaction code 6 with flags 0, which makes it a blocking two-way call; the
                    // reply carries only the exception status.
                    boolean _status = remote.transact(6, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().applyDeviceCommand(json);
                        return;
                    }
                    // Rethrows an exception written by the remote side, so remote failures reach
                    // the caller.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean queryDeviceFlag(int policy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IDeviceControl");
                    _data.writeInt(policy);
                    // Transaction code 2. The fallback path returns the default implementation's
                    // answer directly.
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryDeviceFlag(policy);
                    }
                    _reply.readException();
                    int i = _reply.readInt();
                    // The boolean travels as an int, and any nonzero value means true: 1 gives
                    // true, 0 gives false.
                    _result = (i != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }
}
