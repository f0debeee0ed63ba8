/*
 * Carries configuration change notifications (group, name, value, version) between processes over
 * Binder. Stub is the receiving side: onTransact reads the four values and hands them to the
 * subclass's onChange. Proxy is the sending side: it writes the same four values in the same order
 * and sends them one-way, so the caller never waits for or gets a reply. asInterface picks between
 * them, so the write order in Proxy and the read order in onTransact must stay in step.
 */
package com.alibaba.android.dingtalk.config.multiproc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 多进程下配置变更通知的AIDL接口
 *
 */
public interface IGaeaConfigNotifyInterface extends IInterface {
    public void onChange(String group, String name, String value, long version) throws RemoteException;

    abstract class Stub extends Binder implements IGaeaConfigNotifyInterface{
        /**
         * Must be identical in both processes, because Proxy writes it as the interface token and
         * onTransact checks it with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.alibaba.android.dingtalk.config.multiproc.aidl.IGaeaConfigNotifyInterface";
        static final int TRANSACTION_onChange = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // when caller and receiver share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the Stub itself when the binder lives in this process
         * (calls go straight to onChange), and otherwise a Proxy that marshals each call.
         */
        public static IGaeaConfigNotifyInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IGaeaConfigNotifyInterface)  {
                return (IGaeaConfigNotifyInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onChange:
                    // enforceInterface throws a SecurityException when the incoming token does not
                    // match DESCRIPTOR, so parcels meant for another interface are rejected before
                    // anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    String group = data.readString();
                    String name = data.readString();
                    String value = data.readString();
                    long version = data.readLong();
                    // Nothing is written to reply, since Proxy sends this transaction one-way with
                    // no reply parcel.
                    onChange(group, name, value, version);
                    return true;
                default:{
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IGaeaConfigNotifyInterface{
            private IBinder remote;
            Proxy(IBinder remote){
                this.remote = remote;
            }
            @Override
            public void onChange(String group, String name, String value, long version) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(group);
                    data.writeString(name);
                    data.writeString(value);
                    data.writeLong(version);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // exceptions thrown by the remote onChange never reach this caller.
                    remote.transact(Stub.TRANSACTION_onChange, data, null, IBinder.FLAG_ONEWAY);
                }finally {
                    // Recycling in finally returns the parcel to the pool even when writing or
                    // transact throws.
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
