/*
 * Declares a Binder callback interface with three events (data received, progress with a result,
 * and an error code with a reason) and the AIDL plumbing that carries them between processes. On
 * the calling side, Proxy turns each method into a one-way transaction that writes the interface
 * token and then the arguments. On the receiving side, Stub.onTransact reads the arguments back in
 * the same order and dispatches them to the implementation. asInterface decides whether a caller
 * gets the local object directly or a Proxy. Both sides must agree on the codes: 1 for data, 2 for
 * progress and 3 for exception.
 */
package com.alibaba.android.dingtalk.userbase.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.android.dingtalkbase.bizframework.ipc.IpcResult;

public interface IApiEventListener extends IInterface {
    void onDataReceived(IpcResult ipcResult) throws RemoteException;

    void onException(String code, String reason) throws RemoteException;

    void onProgress(IpcResult ipcResult, int progress) throws RemoteException;

    public static abstract class Stub extends Binder implements IApiEventListener {
        private static final String DESCRIPTOR = "com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener";
        /**
         * onTransact and Proxy use the literal codes rather than these constants, so editing a
         * value here alone does not change what goes over the wire; note that progress is 2 and
         * exception is 3, unlike the declaration order.
         */
        static final int TRANSACTION_onDataReceived = 1;
        static final int TRANSACTION_onException = 3;
        static final int TRANSACTION_onProgress = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder. If the binder was attached in this process under the
         * same descriptor, it returns that object and skips parceling; otherwise it wraps the
         * binder in a Proxy.
         */
        public static IApiEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
            if (iin != null && (iin instanceof IApiEventListener)) {
                return (IApiEventListener) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Attaching the descriptor is what lets queryLocalInterface in asInterface recognise this
         * Stub as local.
         */
        public Stub() {
            attachInterface(this, "com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpcResult ipcResult;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // INTERFACE_TRANSACTION: report the interface descriptor
                        if (code != 1598968902) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        reply.writeString("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                        return true;
                    }
                    data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                    // The first string read is the code and the second is the reason, the same
                    // order Proxy.onException writes them.
                    onException(data.readString(), data.readString());
                    return true;
                }
                data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                // A leading int of 0 means the IpcResult was null; any other value means a
                // parceled IpcResult follows. This must mirror the flag Proxy writes.
                if (data.readInt() != 0) {
                    ipcResult = IpcResult.CREATOR.createFromParcel(data);
                } else {
                    ipcResult = null;
                }
                // The progress int is read after the optional result, because that is the order
                // Proxy.onProgress wrote them.
                onProgress(ipcResult, data.readInt());
                return true;
            }
            data.enforceInterface("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
            if (data.readInt() != 0) {
                ipcResult = IpcResult.CREATOR.createFromParcel(data);
            } else {
                ipcResult = null;
            }
            onDataReceived(ipcResult);
            return true;
        }

        static class Proxy implements IApiEventListener {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener";
            }

            @Override // com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener
            public void onDataReceived(IpcResult data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting for the
                    // other side and no reply parcel is passed or read.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if writeToParcel or
                    // transact throws.
                    _data.recycle();
                }
            }

            @Override // com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener
            public void onProgress(IpcResult data, int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written after the result so that Stub reads it as the second field.
                    _data.writeInt(progress);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener
            public void onException(String code, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alibaba.android.dingtalk.userbase.aidl.IApiEventListener");
                    _data.writeString(code);
                    _data.writeString(reason);
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
