/*
 * Fetches the ID from a system service by binding to it, waiting for its binder and issuing a raw
 * Binder transaction. AdvertisingConnection passes the binder from the connection callback to the
 * calling thread through a blocking queue. AdvertisingInterface writes the interface token,
 * transacts and reads the reply. After a successful bind, getOAID unbinds on every path, and it
 * returns null when the bind fails, the wait times out or any exception occurs.
 */
package com.alibaba.openid.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.openid.IDeviceIdSupplier;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 获取Huawei Open Anonymous ID
 */
class HuaweiDeviceIdSupplier implements IDeviceIdSupplier {
    
    @Override
    public String getOAID(Context context) {
        AdvertisingConnection connection = new AdvertisingConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // A true result only means binding has started. The binder arrives later through
        // onServiceConnected, which is why getBinder has to wait.
        if (context.bindService(intent, connection,  Context.BIND_AUTO_CREATE)) {
            try {
                // If five seconds pass without a connection, getBinder returns null. The transact
                // call then throws NullPointerException, which the catch turns into a null result.
                AdvertisingInterface adInterface
                        = new AdvertisingInterface(connection.getBinder());
                return adInterface.getOaid();
            } catch (Exception ignored) {
            } finally {
                // Unbinding in finally releases the service even when the wait or the transaction
                // fails.
                context.unbindService(connection);
            }
        }
        return null;
    }

    final static class AdvertisingConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> queue =
                new LinkedBlockingQueue<IBinder>();
        /**
         * Limits getBinder to one call per connection; a second call throws IllegalStateException.
         */
        boolean retrieved = false;

        private AdvertisingConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // Calling put on an unbounded LinkedBlockingQueue does not block. It hands the
                // binder to the thread waiting in getBinder.
                this.queue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            if (this.retrieved)
                throw new IllegalStateException();
            this.retrieved = true;
            // Waits at most 5 seconds and returns null on timeout.
            return this.queue.poll(5, TimeUnit.SECONDS);
        }
    }

    final static class AdvertisingInterface implements IInterface {
        private IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * The descriptor and transaction codes must match the remote service's interface. Code 1
         * returns the ID string, and code 2 returns an int flag.
         */
        private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";
        private static final int TRANSACTION_getOaid = 1;
        private static final int TRANSACTION_isOaidTrackLimited = 2;



        public String getOaid() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The interface token lets the service check which interface the caller targets.
                // The reply begins with an exception header, which readException rethrows before
                // the string is read.
                parcel.writeInterfaceToken(DESCRIPTOR);
                binder.transact( TRANSACTION_getOaid, parcel, reply, 0);////transact 第一参数：调用的方法，第二个参数：输入参数，第三个参数：回参，第四个参数： 0.默认操作，1:oneway调用,服务端不会有返回

                reply.readException();

                return reply.readString();
            } finally {
                // Both parcels are recycled in finally, so they return to Parcel's pool even when
                // transact throws.
                reply.recycle();
                parcel.recycle();
            }
        }


        public boolean isOaidTrackLimited() throws RemoteException {
            Parcel parcel = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                parcel.writeInterfaceToken(DESCRIPTOR);
                binder.transact( TRANSACTION_isOaidTrackLimited,parcel,reply,0);
                reply.readException();
                int status = reply.readInt();
                // Any nonzero int from the service means tracking is limited.
                return (status != 0);
            } finally {
                reply.recycle();
                parcel.recycle();
            }
        }

    }
}
