package com.jaltatix.emm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface BluetoothInterface extends IInterface {

    abstract class Stub extends Binder implements BluetoothInterface {

        public static BluetoothInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The local object is returned only if it is registered under this descriptor and
            // implements the interface; anything else is wrapped in Proxy.
            IInterface iInterface = obj.queryLocalInterface("android.bluetooth.IBluetooth");
            if (iInterface == null || !(iInterface instanceof BluetoothInterface)) {
                return new BluetoothInterface.Stub.Proxy(obj);
            }
            return (BluetoothInterface) iInterface;
        }


        /**
         * Only holds the binder, which asBinder returns.
         */
        public static class Proxy implements BluetoothInterface {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
