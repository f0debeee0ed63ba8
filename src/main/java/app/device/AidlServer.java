package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 对外暴露aidl服务Server
 *
 */
public interface AidlServer extends IInterface {

    boolean applyControl(String packageName, int type) throws RemoteException;


    abstract class Stub extends Binder implements AidlServer {
        private static final String DESCRIPTOR = "com.zenraria.mcm.aidl.IAidlServer";

        static final int TRANSACTION_applyControl = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static AidlServer getDefault() {
            return Stub.Proxy2.defaultImpl;
        }

        /**
         * Cast an IBinder object into an com.zenraria.mcm.aidl.IAidlServer interface,
         * generating a proxy if needed.
         */
        public static AidlServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AidlServer))) {
                return ((AidlServer) iin);
            }
            return new AidlServer.Stub.Proxy2(obj);
        }

        static class Proxy2 implements AidlServer {
            private IBinder remote;
            public static AidlServer defaultImpl;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean applyControl(String packageName, int type) throws RemoteException {
                Parcel localParcel2 = Parcel.obtain();
                Parcel localParcel3 = Parcel.obtain();
                boolean bool = false;
                try {
                    localParcel2.writeInterfaceToken(AidlServer.Stub.DESCRIPTOR);
                    localParcel2.writeString(packageName);
                    localParcel2.writeInt(type);
                    if (!(this.remote.transact(AidlServer.Stub.TRANSACTION_applyControl, localParcel2, localParcel3, 0))
                            && AidlServer.Stub.getDefault() != null) {
                        return AidlServer.Stub.getDefault().applyControl(packageName, type);
                    }
                    localParcel3.readException();
                    bool = (0 != localParcel3.readInt()) ? true : false;
                } finally {
                    localParcel3.recycle();
                    localParcel2.recycle();
                }
                return bool;
            }
        }
    }
}
