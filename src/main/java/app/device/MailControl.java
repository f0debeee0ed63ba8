/*
 * Declares a two-call Binder interface and the client side that reaches it across processes.
 * asInterface returns the object registered in the binder's own process when it implements
 * MailControl. Otherwise it wraps the binder in MailControlProxy. The proxy writes the interface
 * descriptor and arguments into a Parcel, calls transact with a fixed code, then reads an
 * exception status followed by an int result. A static defaultImpl, shared by all proxies, takes
 * the call when transact returns false.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MailControl extends IInterface {
    boolean setEnabled(boolean enabled) throws RemoteException;
    boolean isAddressAllowed(String emailaddress) throws RemoteException;
    public abstract class MailControlStub extends Binder implements MailControl {
    static class MailControlProxy implements MailControl {
        /**
         * Fallback target used when transact returns false. It stays null until something assigns
         * it.
         */
        public static MailControl defaultImpl;
        private IBinder remote;

        MailControlProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public boolean setEnabled(boolean enabled) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IMailControl");
                _data.writeInt(enabled ? 1 : 0);
                // Code 1 identifies setEnabled to the receiving side. The boolean travels as int 1
                // or 0.
                if (!this.remote.transact(1, _data, _reply, 0) && MailControlStub.getDefaultImpl() != null) {
                    return MailControlStub.getDefaultImpl().setEnabled(enabled);
                }
                // Rethrows any exception the remote side wrote, and must come before the result
                // int is read.
                _reply.readException();
                return _reply.readInt() != 0;
            } finally {
                // The finally block recycles both parcels even when transact or readException
                // throws.
                _reply.recycle();
                _data.recycle();
            }
        }

        @Override
        public boolean isAddressAllowed(String emailaddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IMailControl");
                _data.writeString(emailaddress);
                // Code 6 identifies isAddressAllowed, and the address travels as a string.
                if (!this.remote.transact(6, _data, _reply, 0) && MailControlStub.getDefaultImpl() != null) {
                    return MailControlStub.getDefaultImpl().isAddressAllowed(emailaddress);
                }
                _reply.readException();
                return _reply.readInt() != 0;
            } finally {
                _reply.recycle();
                _data.recycle();
            }
        }
    }

    public static MailControl getDefaultImpl() {
        return MailControlStub.MailControlProxy.defaultImpl;
    }

    public static MailControl asInterface(IBinder obj) {
        // A null binder gives null, not a proxy.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.IMailControl");
        // An object from the same process is returned directly, with no parcel marshalling.
        if (iin == null || !(iin instanceof MailControl)) {
            return new MailControlStub.MailControlProxy(obj);
        }
        return (MailControl) iin;
    }
}
}
