/*
 * Binder interface for rotation-change callbacks that uses the descriptor of the platform's
 * IRotationWatcher, so a remote window service can call it. Stub receives transactions and
 * dispatches onRotationChanged to a subclass. Proxy packs the rotation into a parcel and sends it
 * as transaction 1. asInterface returns the local object when there is one, or wraps a remote
 * binder in a Proxy.
 */
package rotation.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RotationWatcher extends IInterface {
    void onRotationChanged(int i) throws RemoteException;

    public abstract static class Stub extends Binder implements RotationWatcher
    {
        public static final String DESCRIPTOR = "android.view.IRotationWatcher";
        public static final int TRANSACTION_onRotationChanged = 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static RotationWatcher asInterface(IBinder binder)
        {
            if (binder == null)
                return null;
            // Non-null only when the binder lives in this process and was attached with this
            // descriptor.
            IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && (iinterface instanceof RotationWatcher))
                return (RotationWatcher)iinterface;
            else
                return new Proxy(binder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch (code)
            {
                default:
                    return super.onTransact(code, data, reply, flags);
                // Answers descriptor queries from the binder framework.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRotationChanged:
                    // Rejects a parcel whose interface token does not match, pairing with
                    // writeInterfaceToken in Proxy.
                    data.enforceInterface(DESCRIPTOR);
                    onRotationChanged(data.readInt());
                    // Writes the no-exception header that the proxy's readException reads.
                    reply.writeNoException();
                    return true;
            }
        }

        public static class Proxy implements RotationWatcher
        {
            public IBinder remote;

            public Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            public void onRotationChanged(int rotation)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rotation);
                    // Flag 0 makes this a synchronous call that waits for the reply.
                    remote.transact(TRANSACTION_onRotationChanged, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // Parcels come from a pool and are returned here even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
