/*
 * Client side of a Binder interface with one call, restrictApp, for a remote service identified by
 * its interface descriptor string. asInterface returns the local object when the binder lives in
 * this process and implements the interface; otherwise it wraps the binder in Proxy. Proxy writes
 * the descriptor, the package name and the flag as 1 or 0, then sends transaction code 1. If the
 * transaction is not handled and a default implementation has been set, the call goes to that
 * implementation; otherwise any exception written into the reply is rethrown.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WhetstoneActivityManager extends IInterface {

    void restrictApp(String packageName, boolean restrict) throws RemoteException;

    abstract class Stub extends Binder implements WhetstoneActivityManager {

        public static WhetstoneActivityManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }
        public static WhetstoneActivityManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.miui.whetstone.server.IWhetstoneActivityManager");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof WhetstoneActivityManager)) {
                return new Proxy(binder);
            }
            return (WhetstoneActivityManager) queryLocalInterface;
        }

        static class Proxy implements WhetstoneActivityManager {
            /**
             * Stays null unless something assigns it, so by default the fallback in restrictApp is
             * skipped.
             */
            public static WhetstoneActivityManager defaultImpl;
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void restrictApp(String packageName, boolean restrict) throws RemoteException {
                Parcel data=Parcel.obtain();
                Parcel reply=Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.miui.whetstone.server.IWhetstoneActivityManager");
                    data.writeString(packageName);
                    data.writeInt(restrict?1:0);
                    if(!remote.transact(1,data,reply,0)&&Stub.getDefaultImpl()!=null){
                        Stub.getDefaultImpl().restrictApp(packageName,restrict);
                    }else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels are recycled in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
