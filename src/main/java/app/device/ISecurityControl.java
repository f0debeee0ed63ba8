/*
 * Binder interface with two remote calls, resetPolicies and setPolicyEnabled, plus a proxy that
 * sends them to another process. asInterface returns the local object when queryLocalInterface
 * finds one under the descriptor, and otherwise wraps the binder in SecurityControlProxy. Each
 * proxy call writes the descriptor as its interface token, runs a numbered transaction and
 * rethrows any remote exception from the reply. When a transaction returns false and a default
 * implementation is set, the call is handed to that default instead.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecurityControl extends IInterface {

    void resetPolicies() throws RemoteException;

    abstract class SecurityControlStub extends Binder implements ISecurityControl {

        /**
         * Cast an IBinder object into an ISecurityControl interface, generating a proxy if needed.
         */
        public static ISecurityControl asInterface(IBinder obj) {
            // A null binder yields null, not a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.ISecurityControl");
            // queryLocalInterface only finds an object registered under exactly this descriptor,
            // the same string the proxy writes as its token.
            if (((iin != null) && (iin instanceof ISecurityControl))) {
                return (ISecurityControl) iin;
            }
            return new SecurityControlProxy(obj);
        }

        /**
         * Static fallback used when a transaction returns false; null unless something assigns
         * defaultImpl.
         */
        public static ISecurityControl getDefault() {
            return SecurityControlProxy.defaultImpl;
        }

        static class SecurityControlProxy implements ISecurityControl {

            private IBinder remote;

            SecurityControlProxy(IBinder remote) {
                this.remote = remote;
            }

            public static ISecurityControl defaultImpl;

            @Override public void resetPolicies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.ISecurityControl");
                    // Flags 0 make this a blocking two-way call; the reply is needed so
                    // readException can rethrow a failure raised on the remote side.
                    boolean _status = remote.transact(2, _data, _reply, 0);
                    if (!_status && (SecurityControlStub.getDefault() != null)) {
                        SecurityControlStub.getDefault().resetPolicies();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean setPolicyEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.ISecurityControl");
                    // The boolean travels as an int, 1 for true and 0 for false. The reply is
                    // decoded with any nonzero value meaning true.
                    _data.writeInt(((enabled) ? (1) : (0)));
                    boolean _status = remote.transact(3, _data, _reply, 0);
                    if (!_status && (SecurityControlStub.getDefault() != null)) {
                        return SecurityControlStub.getDefault().setPolicyEnabled(enabled);
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public IBinder asBinder() {
                return remote;
            }
        }
    }

    /**
     * Implemented by the proxy as transaction 3 with one int argument and an int result.
     */
    boolean setPolicyEnabled(boolean enabled) throws RemoteException;
}
