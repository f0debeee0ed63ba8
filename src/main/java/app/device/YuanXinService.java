/*
 * Binder interface with a single run call. Stub.asInterface returns the local object when the
 * binder belongs to this process and otherwise wraps it in a Proxy that marshals the call. The
 * proxy writes the interface token, sends transaction code FIRST_CALL_TRANSACTION + 2 and rethrows
 * any exception the remote side reported. If the transaction is not handled and a default
 * implementation is set, that implementation runs instead.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface YuanXinService extends IInterface {

    abstract class Stub extends Binder implements YuanXinService {

        /**
         * Written as the interface token on each call and used as the key for queryLocalInterface,
         * so it must equal the descriptor on the remote side.
         */
        private static final String DESCRIPTOR = "com.zenraria.emm.yuanxinplugin.IYuanXinAIDLService";

        /**
         * The remote side must dispatch on the same code, FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_run = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static class Proxy implements YuanXinService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void run() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_run, _data, _reply, 0);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only with a default implementation set, does the call fall back to it.
                    if(_status || getDefaultImpl() == null) {
                        _reply.readException();
                        return ;
                    }

                    getDefaultImpl().run();
                } finally {
                    // Both parcels are recycled in finally, even when readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static YuanXinService defaultImpl;
        }

        public static YuanXinService asInterface(IBinder iBinder) {
            if(iBinder == null) {
                return null;
            }
            // A non-null result means the service lives in this process, so it is called directly
            // without parceling.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if(iInterface != null && iInterface instanceof YuanXinService) {
                return (YuanXinService) iInterface;
            }
            return new Proxy(iBinder);
        }

        public static YuanXinService getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    public void run() throws RemoteException;
}
