package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IDDServiceManager: unpacks the calls that arrive through transact and runs them
 * on the implementation; asInterface gives callers in other processes a proxy that packs them.
 */
public abstract class ServiceManagerNative extends Binder implements IDDServiceManager {

    static final int TRANSACTION_GET_SERVICE = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_PEEK_SERVICE = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_ADD_SERVICE = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_LIST_SERVICES = IBinder.FIRST_CALL_TRANSACTION + 3;

    public ServiceManagerNative() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The manager behind the binder: the object itself in its own process, else a proxy. */
    public static IDDServiceManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IDDServiceManager) {
            return (IDDServiceManager) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_GET_SERVICE:
                data.enforceInterface(DESCRIPTOR);
                IBinder service = getService(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(service);
                return true;
            case TRANSACTION_PEEK_SERVICE:
                data.enforceInterface(DESCRIPTOR);
                IBinder peeked = peekService(data.readString());
                reply.writeNoException();
                reply.writeStrongBinder(peeked);
                return true;
            case TRANSACTION_ADD_SERVICE:
                data.enforceInterface(DESCRIPTOR);
                String name = data.readString();
                IBinder binder = data.readStrongBinder();
                addService(name, binder, data.readInt() != 0);
                reply.writeNoException();
                return true;
            case TRANSACTION_LIST_SERVICES:
                data.enforceInterface(DESCRIPTOR);
                String[] names = listServices();
                reply.writeNoException();
                reply.writeStringArray(names);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private static class Proxy implements IDDServiceManager {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public IBinder getService(String serviceName) throws RemoteException {
            return callForBinder(TRANSACTION_GET_SERVICE, serviceName);
        }

        @Override
        public IBinder peekService(String serviceName) throws RemoteException {
            return callForBinder(TRANSACTION_PEEK_SERVICE, serviceName);
        }

        private IBinder callForBinder(int code, String serviceName) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(serviceName);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readStrongBinder();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void addService(String serviceName, IBinder service, boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(serviceName);
                data.writeStrongBinder(service);
                data.writeInt(flag ? 1 : 0);
                remote.transact(TRANSACTION_ADD_SERVICE, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String[] listServices() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_LIST_SERVICES, data, reply, 0);
                reply.readException();
                return reply.createStringArray();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
