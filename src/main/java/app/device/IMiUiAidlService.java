package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface to a remote service. Every method returns a boolean decoded from the reply and
 * may throw RemoteException when the call or the remote side fails.
 */
public interface IMiUiAidlService extends IInterface {
   boolean setAutoStartEnabled(boolean enabled) throws RemoteException;

   boolean setNotificationEnabled(boolean enabled) throws RemoteException;

   boolean setSilentMode(boolean enabled) throws RemoteException;

   boolean setLogEnabled(boolean enabled) throws RemoteException;

   boolean setFlagEnabled(boolean enabled) throws RemoteException;

   boolean setAutoUpdateEnabled(boolean enabled) throws RemoteException;

   boolean setDebugEnabled(boolean enabled) throws RemoteException;

   boolean isPolicyApplied() throws RemoteException;

   boolean grantPermission(String name, int value) throws RemoteException;

   boolean setScreenshotEnabled(boolean enabled) throws RemoteException;

   boolean isDeviceOwner() throws RemoteException;

   boolean installApp(String app) throws RemoteException;

   boolean isKioskModeActive() throws RemoteException;

   boolean setLocationEnabled(boolean enabled) throws RemoteException;

   boolean setWifiEnabled(boolean enabled) throws RemoteException;

   boolean uninstallApp(String app) throws RemoteException;

   boolean setBluetoothEnabled(boolean enabled) throws RemoteException;

   boolean setCameraEnabled(boolean enabled) throws RemoteException;

   boolean setUsbEnabled(boolean enabled) throws RemoteException;

   boolean isServiceReady() throws RemoteException;

   /** The MIUI plug-in has no transaction for MTP: the call reports failure as a RemoteException. */
   default boolean setMtpEnabled(boolean enabled) throws RemoteException {
      throw new RemoteException("setMtpEnabled: not offered by the MIUI plug-in");
   }

   /**
    * Base class for implementations hosted in the serving process. It also holds asInterface and
    * the client-side proxy.
    */
   public abstract static class MiUiAidlServiceStub extends Binder implements IMiUiAidlService {
      public MiUiAidlServiceStub() {
      }

      /**
       * Returns the static fallback stored in Proxy. It stays null until something assigns
       * Proxy.defaultImpl, and proxies use it only when transact returns false.
       */
      public static IMiUiAidlService getDefaultImpl() {
         return MiUiAidlServiceStub.Proxy.defaultImpl;
      }

      /**
       * A null binder yields null. A same-process binder whose local interface matches the
       * descriptor is returned as is, with no parceling. Otherwise a new Proxy is created on
       * every call, with no caching.
       */
      public static IMiUiAidlService asInterface(IBinder iBinder) {
         if (iBinder == null) {
            return null;
         } else {
            // This descriptor must stay identical to the token each proxy method writes, or local
            // lookup and remote token checks stop matching.
            IInterface iInterface = iBinder.queryLocalInterface("com.zenraria.emm.miuiplugin.IMiUiAidlService");
            return (IMiUiAidlService)(iInterface != null && iInterface instanceof IMiUiAidlService ? (IMiUiAidlService)iInterface : new MiUiAidlServiceStub.Proxy(iBinder));
         }
      }

      /**
       * Each method marshals into a Parcel and sends it with its own fixed transaction code:
       * installApp 1, uninstallApp 2, grantPermission 5, isDeviceOwner 12, isServiceReady 13,
       * isKioskModeActive 14, and the setters and isPolicyApplied 19 to 32. The receiver must use
       * the same codes and argument order, so renumbering or reordering breaks the wire format.
       */
      static class Proxy implements IMiUiAidlService {
         /**
          * Public and static, so one assignment changes the fallback for every proxy in the
          * process.
          */
         public static IMiUiAidlService defaultImpl;
         private IBinder remote;

         Proxy(IBinder iBinder) {
            this.remote = iBinder;
         }

         @Override
         public boolean isServiceReady() throws RemoteException {
            // Parcels come from a pool. They are returned in the finally block on every path,
            // including the fallback return and exceptions.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               // The interface token goes first so the receiving side can check the caller targets
               // this descriptor before reading arguments.
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               boolean result;
               // Flag 0 makes the call synchronous, waiting for the reply. A false result means
               // the code was not handled. The call is then forwarded to the default
               // implementation if one is set, and the reply is never read.
               if (!this.remote.transact(13, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().isServiceReady();
                  return result;
               }

               // Rethrows any exception the remote side recorded. It must run before readInt
               // because the exception header precedes the result in the reply.
               reply.readException();
               // The boolean travels as an int, so any non-zero value reads as true.
               result = reply.readInt() != 0;
               return result;
            } finally {
               // Recycling order does not matter. Neither parcel may be touched after this point.
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 25 with one int argument.
          */
         @Override
         public boolean setAutoStartEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               // Booleans are written as 1 or 0 ints, so the receiver must read an int, not a
               // byte.
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(25, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setAutoStartEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 20 with one int argument.
          */
         @Override
         public boolean setNotificationEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(20, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setNotificationEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 27 with one int argument.
          */
         @Override
         public boolean setSilentMode(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(27, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setSilentMode(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 22 with one int argument.
          */
         @Override
         public boolean setLogEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(22, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setLogEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 24 with one int argument.
          */
         @Override
         public boolean setFlagEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(24, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setFlagEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 29 with one int argument.
          */
         @Override
         public boolean setAutoUpdateEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(29, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setAutoUpdateEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 19 with one int argument.
          */
         @Override
         public boolean setDebugEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(19, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setDebugEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Exposes the wrapped remote binder, so proxies built over the same binder share identity
          * through it.
          */
         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         /**
          * Transaction 32 with no arguments beyond the token.
          */
         @Override
         public boolean isPolicyApplied() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               boolean result;
               if (!this.remote.transact(32, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().isPolicyApplied();
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 5. The string is written before the int, so the receiver must read them in
          * that order. A null name is still written, since Parcel encodes null strings distinctly.
          */
         @Override
         public boolean grantPermission(String name, int value) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeString(name);
               data.writeInt(value);
               boolean result;
               if (!this.remote.transact(5, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  // The fallback receives the same arguments that were parceled above.
                  result = MiUiAidlServiceStub.getDefaultImpl().grantPermission(name, value);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 21 with one int argument.
          */
         @Override
         public boolean setScreenshotEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(21, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setScreenshotEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 12 with no arguments beyond the token.
          */
         @Override
         public boolean isDeviceOwner() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               boolean result;
               if (!this.remote.transact(12, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().isDeviceOwner();
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 1 with the app string as the only argument.
          */
         @Override
         public boolean installApp(String app) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeString(app);
               boolean result;
               if (!this.remote.transact(1, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().installApp(app);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 14 with no arguments beyond the token.
          */
         @Override
         public boolean isKioskModeActive() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               boolean result;
               if (!this.remote.transact(14, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().isKioskModeActive();
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 23 with one int argument.
          */
         @Override
         public boolean setLocationEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(23, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setLocationEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 31 with one int argument.
          */
         @Override
         public boolean setWifiEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(31, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setWifiEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 2 with the app string as the only argument.
          */
         @Override
         public boolean uninstallApp(String app) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeString(app);
               boolean result;
               if (!this.remote.transact(2, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().uninstallApp(app);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 30 with one int argument.
          */
         @Override
         public boolean setBluetoothEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(30, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setBluetoothEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 28 with one int argument.
          */
         @Override
         public boolean setCameraEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(28, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setCameraEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         /**
          * Transaction 26 with one int argument.
          */
         @Override
         public boolean setUsbEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emm.miuiplugin.IMiUiAidlService");
               data.writeInt(enabled ? 1 : 0);
               boolean result;
               if (!this.remote.transact(26, data, reply, 0) && MiUiAidlServiceStub.getDefaultImpl() != null) {
                  result = MiUiAidlServiceStub.getDefaultImpl().setUsbEnabled(enabled);
                  return result;
               }

               reply.readException();
               result = reply.readInt() != 0;
               return result;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
