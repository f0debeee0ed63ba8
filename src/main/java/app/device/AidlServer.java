/*
 * Defines a Binder interface with one call, applyControl, which takes a package name and an int
 * type and returns a boolean. Stub.asInterface turns an IBinder into an AidlServer: an object in
 * the same process registered under DESCRIPTOR is returned directly, and otherwise a Proxy wraps
 * the binder. The Proxy writes the arguments into a Parcel, sends transaction
 * TRANSACTION_applyControl, and reads an exception marker followed by an int result. When transact
 * returns false and a default implementation is set, the call goes to that implementation instead.
 */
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
        /**
         * Written as the interface token on every call and used as the key for the local lookup,
         * so it must match the descriptor the serving side checks.
         */
        private static final String DESCRIPTOR = "com.zenraria.mcm.aidl.IAidlServer";

        /**
         * The serving side must dispatch this exact code, FIRST_CALL_TRANSACTION plus 0, to
         * applyControl.
         */
        static final int TRANSACTION_applyControl = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static AidlServer getDefault() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Cast an IBinder object into an com.zenraria.mcm.aidl.IAidlServer interface,
         * generating a proxy if needed.
         */
        public static AidlServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the local implementation when the binder belongs to this
            // process, so calls then skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof AidlServer))) {
                return ((AidlServer) iin);
            }
            return new AidlServer.Stub.Proxy(obj);
        }

        static class Proxy implements AidlServer {
            private IBinder remote;
            /**
             * Fallback used only when transact reports failure; while it is null, no fallback
             * happens.
             */
            public static AidlServer defaultImpl;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean applyControl(String packageName, int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    // The token, then the string, then the int: the receiving side must read the
                    // arguments in this same order.
                    data.writeInterfaceToken(AidlServer.Stub.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(type);
                    if (!(this.remote.transact(AidlServer.Stub.TRANSACTION_applyControl, data, reply, 0))
                            && AidlServer.Stub.getDefault() != null) {
                        return AidlServer.Stub.getDefault().applyControl(packageName, type);
                    }
                    // readException rethrows any exception the remote side wrote ahead of its
                    // result, so the int is read only from a normal reply.
                    reply.readException();
                    // Any nonzero int maps to true; for example 1 gives true and 0 gives false.
                    result = (0 != reply.readInt()) ? true : false;
                } finally {
                    // Both parcels come from a pool through obtain and are returned here,
                    // including on the early return through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
