/*
 * Declares a one-method binder interface that returns an admin status string, with a client half
 * and a server half. Stub.asInterface gives callers the local object when the binder lives in the
 * same process, and a Proxy otherwise. Proxy.getAdminStatus sends transaction 1 carrying only the
 * interface token and reads a string reply, while Stub.onTransact checks the token, calls the
 * implementation and writes the string back. A failed transact is delegated to a default
 * implementation registered once through setDefaultImpl, and Default returns null.
 */
package com.zenraria.emmsdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SafeLauncherConfigInfo extends IInterface {
   String getAdminStatus() throws RemoteException;

   public abstract static class Stub extends Binder implements SafeLauncherConfigInfo {
      private static final String DESCRIPTOR = "com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo";
      static final int TRANSACTION_getAdminStatus = 1;

      public Stub() {
         this.attachInterface(this, "com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo");
      }

      /**
       * Null in gives null out; a binder without a matching local object of this type is wrapped
       * in a new Proxy.
       */
      public static SafeLauncherConfigInfo asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo");
            return localInterface != null && localInterface instanceof SafeLauncherConfigInfo?(SafeLauncherConfigInfo)localInterface:new SafeLauncherConfigInfo.Stub.Proxy(binder);
         }
      }

      public static SafeLauncherConfigInfo getDefaultImpl() {
         return SafeLauncherConfigInfo.Stub.Proxy.sDefaultImpl;
      }

      /**
       * One registration per process: a second call throws, and a null impl is refused with false
       * without filling the slot.
       */
      public static boolean setDefaultImpl(SafeLauncherConfigInfo impl) {
         if(Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if(impl != null) {
            SafeLauncherConfigInfo.Stub.Proxy.sDefaultImpl = impl;
            return true;
         }

         return false;
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Code 1 is the only method. The descriptor query is answered with the interface name, and
       * any other code goes to Binder.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if(code != 1) {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION
            if(code != 1598968902) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString("com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo");
               return true;
            }
         } else {
            data.enforceInterface("com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo");
            String adminStatus = this.getAdminStatus();
            reply.writeNoException();
            // The string follows the no-exception header and may be null, which the parcel carries
            // as null.
            reply.writeString(adminStatus);
            return true;
         }
      }

      static class Proxy implements SafeLauncherConfigInfo {
         public static SafeLauncherConfigInfo sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getAdminStatus() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String adminStatus;
            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo");
               // Delegates only when transact returned false and a default exists. Otherwise
               // readException rethrows any exception sent by the remote side, and then the string
               // is read.
               if(!this.mRemote.transact(1, data, reply, 0) && SafeLauncherConfigInfo.Stub.getDefaultImpl() != null) {
                  adminStatus = SafeLauncherConfigInfo.Stub.getDefaultImpl().getAdminStatus();
               } else {
                  reply.readException();
                  adminStatus = reply.readString();
                  return adminStatus;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return adminStatus;
         }

         public String getInterfaceDescriptor() {
            return "com.zenraria.emmsdk.service.aidl.SafeLauncherConfigInfo";
         }
      }
   }

   /**
    * Reports no status: getAdminStatus returns null, and so does asBinder.
    */
   public static class Default implements SafeLauncherConfigInfo {
      public IBinder asBinder() {
         return null;
      }

      public String getAdminStatus() {
         return null;
      }
   }
}
