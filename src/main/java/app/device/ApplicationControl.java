/*
 * Binder interface with a single call, setAppEnabled, written in the AIDL stub and proxy pattern.
 * asInterface returns the local implementation when the binder lives in this process, and
 * otherwise wraps it in ApplicationControlProxy. The proxy marshals the package name and flag into
 * a Parcel, sends transaction code 1 and reads back an int result.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public  interface ApplicationControl extends IInterface {
    boolean setAppEnabled(String pkgName, boolean enabled) throws RemoteException;

    abstract class ApplicationControlStub extends Binder implements ApplicationControl {
        /**
         * Returns the fallback the proxy uses when a transaction is not handled; it is null unless
         * sDefaultImpl has been assigned.
         */
        public static ApplicationControl getDefault() {
            return ApplicationControlProxy.sDefaultImpl;
        }

        public static ApplicationControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The descriptor must match the interface token the proxy writes, since the receiving
            // side checks that token.
            IInterface iin = obj.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.IApplicationControl");
            if (iin == null || !(iin instanceof ApplicationControl)) {
                return new ApplicationControlProxy(obj);
            }
            return ((ApplicationControl) iin);
        }

        static class ApplicationControlProxy implements ApplicationControl {
            public static ApplicationControl sDefaultImpl;
            private IBinder remote;

            ApplicationControlProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean setAppEnabled(String pkgName, boolean enabled)
                    throws RemoteException {
                android.os.Parcel _data = Parcel.obtain();
                android.os.Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IApplicationControl");
                    _data.writeString(pkgName);
                    // Booleans travel as ints, 1 for true and 0 for false. The reply is read the
                    // same way, with any nonzero value meaning true.
                    _data.writeInt(enabled ? 1 : 0);
                    boolean _status = remote.transact(1, _data, _reply, 0);
                    // When transact returns false, the call falls back to the default
                    // implementation if one is set; otherwise the reply is read anyway.
                    if (!_status && getDefault() != null) {
                        return getDefault().setAppEnabled(pkgName, enabled);
                    }
                    // readException rethrows any exception the remote side wrote ahead of the
                    // result.
                    _reply.readException();
                    _result = _reply.readInt() == 0 ? false : true;
                } finally {
                    // Both parcels are recycled on every path, including the early fallback
                    // return.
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
