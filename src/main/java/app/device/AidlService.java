/*
 * Binder client for a device-management service. A caller passes an IBinder to Stub.asInterface
 * and gets back either the in-process object or a Proxy that turns each interface call into one
 * transaction. Each Proxy method writes the interface token and its arguments into a pooled Parcel
 * and sends them with a fixed transaction code. It then reads any remote exception and the result
 * from the reply. If the transaction reports failure and Proxy.defaultImpl is set, the call is
 * repeated on that object instead. Three default methods sit outside the transaction set:
 * setAppsEnabled loops over setAppEnabled, and the other two always throw.
 */
package app.device;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AidlService extends IInterface {
    public abstract class Stub extends Binder implements AidlService {
        /**
         * Package-private client that holds a remote binder; asInterface creates one whenever the
         * binder has no matching local object.
         */
        static class Proxy implements AidlService {
            /**
             * Fallback target used when transact returns false. It is public and static, so every
             * Proxy shares one value, and it stays null unless some caller assigns it.
             */
            public static AidlService defaultImpl;
            /**
             * The binder every transaction is sent to; asBinder hands back this same object.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends the flag as transaction 10 and returns the service's boolean. The steps below
             * are the pattern each other Proxy method repeats with its own code and arguments.
             */
            @Override
            public boolean setProtected(boolean protect) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token goes first so the receiving side can check that the caller targets
                    // the same interface; every method here writes the same token.
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    // Booleans travel as ints, 1 for true and 0 for false, and results come back
                    // in the same form.
                    _data.writeInt(protect ? 1 : 0);
                    // Code 10 identifies this call. The codes and the order of the writes must
                    // match what the receiving side reads, or it will decode the wrong arguments.
                    // Flags 0 make the call synchronous, so _reply is filled by the time transact
                    // returns.
                    boolean _status = this.remote.transact(10, _data, _reply, 0);
                    // transact returns false when the other side did not handle the code. Only
                    // then is the call retried on the default implementation, whose result is
                    // returned as is.
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setProtected(protect);
                    }
                    // Rethrows any exception the service wrote into the reply before a result is
                    // read; with no exception it only moves past the reply header.
                    _reply.readException();
                    // Any non-zero int counts as true, so a reply of 2 also reads as true.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same pattern as setProtected, using transaction 11.
             */
            @Override
            public boolean setHidden(boolean bHidden) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeInt(bHidden ? 1 : 0);
                    boolean _status = this.remote.transact(11, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setHidden(bHidden);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 16 sends the table name and an optional ContentValues, and gets back an
             * optional Uri.
             */
            @Override
            public Uri insert(String tableName, ContentValues values) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(tableName);
                    // A leading 1 or 0 marks whether a ContentValues follows. A null values
                    // argument is therefore sent as a bare 0 instead of failing in writeToParcel.
                    if (values != null) {
                        _data.writeInt(1);
                        values.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(16, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().insert(tableName, values);
                    }
                    _reply.readException();
                    // Mirrors the request encoding: a 0 flag yields null, and otherwise
                    // Uri.CREATOR rebuilds the Uri from the bytes that follow.
                    Uri _result = _reply.readInt() != 0 ? Uri.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 8 uses list as an in-out argument. Its current strings are sent, and the
             * reply's strings are read back into the same list object, so the caller sees the
             * result through list rather than through a return value.
             */
            @Override
            public void fillStringList(List<String> list, boolean append) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeStringList(list);
                    _data.writeInt(append ? 1 : 0);
                    boolean _status = this.remote.transact(8, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's own list, so it must fill that list
                        // itself for the caller to see any result.
                        AidlService.Stub.getDefaultImpl().fillStringList(list, append);
                        return;
                    }
                    _reply.readException();
                    _reply.readStringList(list);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 19 sends a string and then a boolean; the receiving side must read them
             * in that order.
             */
            @Override
            public boolean setAppFlag(String model, boolean boo) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(model);
                    _data.writeInt(boo ? 1 : 0);
                    boolean _status = this.remote.transact(19, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setAppFlag(model, boo);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 15, with the same layout as setAppFlag; setAppsEnabled calls this once
             * per package.
             */
            @Override
            public boolean setAppEnabled(String model, boolean hasAdmin) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(model);
                    _data.writeInt(hasAdmin ? 1 : 0);
                    boolean _status = this.remote.transact(15, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setAppEnabled(model, hasAdmin);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 7 sends only the token and reads no result.
             */
            @Override
            public void clearAll() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    boolean _status = this.remote.transact(7, _data, _reply, 0);
                    // This test is the inverse of the other methods' test, with the same outcome.
                    // A handled call, or a failed one with no fallback set, still checks the reply
                    // for an exception and returns. Only a failed call with a fallback is repeated
                    // there.
                    if (_status || AidlService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    AidlService.Stub.getDefaultImpl().clearAll();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 17 sends both strings, and writeString accepts null for either. The
             * service's int is returned unchanged, with no conversion to boolean.
             */
            @Override
            public int delete(String tableName, String where) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(tableName);
                    _data.writeString(where);
                    boolean _status = this.remote.transact(17, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().delete(tableName, where);
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 13 with one boolean.
             */
            @Override
            public boolean setDisabled(boolean disabled) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeInt(disabled ? 1 : 0);
                    boolean _status = this.remote.transact(13, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setDisabled(disabled);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 1 with the package name; any non-zero reply counts as success.
             */
            @Override
            public boolean installApp(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(packageName);
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().installApp(packageName);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 14 with one boolean.
             */
            @Override
            public boolean setLocked(boolean bHidden) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeInt(bHidden ? 1 : 0);
                    boolean _status = this.remote.transact(14, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setLocked(bHidden);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 9 has no arguments and no result. It uses the same inverted test as
             * clearAll to choose between reading the reply and calling the fallback.
             */
            @Override
            public void reset() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    boolean _status = this.remote.transact(9, _data, _reply, 0);
                    if (_status || AidlService.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    AidlService.Stub.getDefaultImpl().reset();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 12 with one boolean.
             */
            @Override
            public boolean setVisible(boolean bVisible) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeInt(bVisible ? 1 : 0);
                    boolean _status = this.remote.transact(12, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().setVisible(bVisible);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Transaction 3 with the package name.
             */
            @Override
            public boolean uninstallApp(String packageName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.zenraria.mdm.admin.aidl.IAidlService");
                    _data.writeString(packageName);
                    boolean _status = this.remote.transact(3, _data, _reply, 0);
                    if (!_status && AidlService.Stub.getDefaultImpl() != null) {
                        return AidlService.Stub.getDefaultImpl().uninstallApp(packageName);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
        /**
         * Returns the shared fallback, which is null until assigned; every Proxy method checks it
         * for null before using it.
         */
        public static AidlService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Returns null for a null binder. Returns the local object when the binder has one
         * attached under the same descriptor that implements AidlService. Otherwise it returns a
         * new Proxy on each call.
         */
        public static AidlService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.zenraria.mdm.admin.aidl.IAidlService");
                // A local object attached under that descriptor that does not implement
                // AidlService fails the instanceof test, so that binder is wrapped in a Proxy
                // instead.
                if (queryLocalInterface != null && queryLocalInterface instanceof AidlService) {
                    return (AidlService) queryLocalInterface;
                } else {
                    return new Proxy(iBinder);
                }
            }
        }
    }
    boolean installApp(String packagename) throws RemoteException;

    boolean uninstallApp(String packagename) throws RemoteException;

    boolean setHidden(boolean hidden) throws RemoteException;

    boolean setVisible(boolean visible) throws RemoteException;

    boolean setLocked(boolean lock) throws RemoteException;

    boolean setDisabled(boolean disable) throws RemoteException;

    boolean setProtected(boolean protect) throws RemoteException;

    void fillStringList(List<String> stringList, boolean addAll) throws RemoteException;

    void reset() throws RemoteException;

    void clearAll() throws RemoteException;

    boolean setAppEnabled(String packageName, boolean enable) throws RemoteException;

    boolean setAppFlag(String packageName, boolean isHide) throws RemoteException;

    Uri insert(String table, ContentValues initialValues) throws RemoteException;

    int delete(String table, String where) throws RemoteException;

    /**
     * Calls setAppEnabled for each name in list order and ignores every boolean result. An empty
     * list does nothing and a null list throws NullPointerException. A RemoteException stops the
     * loop, leaving the earlier packages already changed.
     */
    default void setAppsEnabled(List<String> packageNames, boolean enable) throws RemoteException {
        for (String packageName : packageNames) {
            setAppEnabled(packageName, enable);
        }
    }

    /** The MDM service has no transaction for these: each reports failure as a RemoteException. */
    default boolean setSdCardEnabled(String path, boolean enable) throws RemoteException {
        throw new RemoteException("setSdCardEnabled: not offered by the MDM service");
    }

    default void setUsbFileTransferEnabled(boolean enable) throws RemoteException {
        throw new RemoteException("setUsbFileTransferEnabled: not offered by the MDM service");
    }
}
