/*
 * Defines a binder interface for device-owner operations (toggling restrictions, switching owner
 * mode, wiping data, adding an override APN and asking whether work runs in a profile), plus the
 * two sides that carry it between processes. A caller gets an implementation from
 * Stub.asInterface. That returns the local object in the same process, or otherwise wraps the
 * remote binder in a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, sends them under a fixed transaction code and reads the reply, while Stub.onTransact
 * checks the token, decodes the same values in the same order, calls the method a subclass
 * implements and writes the result back. When transact returns false, the proxy hands the call to
 * one process-wide default implementation if one was registered through setDefaultImpl, and
 * Default supplies do-nothing versions returning 0, false or null.
 */
package com.zenraria.emmsdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.data.ApnSetting;

public interface IDeviceOwnerInterface extends IInterface {
   /**
    * Returns whatever int the implementation produces; Proxy passes it through unchanged and
    * Default returns 0.
    */
   int addOverrideApn(ApnSetting setting) throws RemoteException;

   boolean isWorkInProfile() throws RemoteException;

   void restrictFactoryReset(boolean restrict) throws RemoteException;

   void restrictHotSpot(boolean restrict) throws RemoteException;

   void restrictSMS(boolean restrict) throws RemoteException;

   void restrictSafeMode(boolean restrict) throws RemoteException;

   void restrictSystemUpdate(boolean restrict) throws RemoteException;

   void restrictTEL(boolean restrict) throws RemoteException;

   void restrictUsbTransfer(boolean restrict) throws RemoteException;

   void switchToDeviceOwner() throws RemoteException;

   void switchToProfileOwner() throws RemoteException;

   /**
    * flags travels as a raw int; neither Proxy nor onTransact checks or interprets its value.
    */
   void wipeData(int flags) throws RemoteException;

   /**
    * Server half: a subclass implements the interface methods, and this class turns incoming
    * transactions into calls on them.
    */
   public abstract static class Stub extends Binder implements IDeviceOwnerInterface {
      private static final String DESCRIPTOR = "com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface";
      /**
       * The switch in onTransact and the transact calls in Proxy use these same numbers as
       * literals, so a change here must be made in all three places or a call lands on the wrong
       * method. The codes do not follow declaration order: 1 and 2 switch owner mode, 3 to 5 and 9
       * to 12 are restrictions, 6 wipes, 7 adds the APN and 8 is the profile query.
       */
      static final int TRANSACTION_addOverrideApn = 7;
      static final int TRANSACTION_isWorkInProfile = 8;
      static final int TRANSACTION_restrictFactoryReset = 3;
      static final int TRANSACTION_restrictHotSpot = 9;
      static final int TRANSACTION_restrictSMS = 10;
      static final int TRANSACTION_restrictSafeMode = 5;
      static final int TRANSACTION_restrictSystemUpdate = 4;
      static final int TRANSACTION_restrictTEL = 11;
      static final int TRANSACTION_restrictUsbTransfer = 12;
      static final int TRANSACTION_switchToDeviceOwner = 1;
      static final int TRANSACTION_switchToProfileOwner = 2;
      static final int TRANSACTION_wipeData = 6;

      /**
       * Registers this object under the descriptor, so queryLocalInterface on it returns it and
       * asInterface in the same process skips the Proxy.
       */
      public Stub() {
         this.attachInterface(this, "com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
      }

      /**
       * Null in gives null out. Otherwise it prefers the in-process object registered under the
       * same descriptor, so same-process calls skip parceling; any other binder, including one
       * whose local interface is of a different type, is wrapped in a new Proxy without contacting
       * the remote side.
       */
      public static IDeviceOwnerInterface asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
            return localInterface != null && localInterface instanceof IDeviceOwnerInterface?(IDeviceOwnerInterface)localInterface:new IDeviceOwnerInterface.Stub.Proxy(binder);
         }
      }

      /**
       * Reads the static slot kept on Proxy, which every proxy of this interface in the process
       * shares.
       */
      public static IDeviceOwnerInterface getDefaultImpl() {
         return IDeviceOwnerInterface.Stub.Proxy.sDefaultImpl;
      }

      /**
       * The slot can be filled once. A second call throws even when impl is null, while a first
       * call with null leaves the slot empty and returns false, so a later call can still succeed.
       */
      public static boolean setDefaultImpl(IDeviceOwnerInterface impl) {
         if(Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         }
         if(impl != null) {
            IDeviceOwnerInterface.Stub.Proxy.sDefaultImpl = impl;
            return true;
         }

         return false;
      }

      /**
       * The stub is itself the binder, so handing it out gives the remote end a reference to this
       * very object.
       */
      public IBinder asBinder() {
         return this;
      }

      /**
       * Each case runs enforceInterface first, so a parcel written for another interface fails
       * before any argument is read. It then reads the arguments in the order Proxy wrote them,
       * calls the implementation and writes the no-exception header before any return value, which
       * is the layout Proxy's readException expects.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // 1598968902 is IBinder.INTERFACE_TRANSACTION
         if(code != 1598968902) {
            switch(code) {
            case 1:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               this.switchToDeviceOwner();
               reply.writeNoException();
               return true;
            case 2:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               this.switchToProfileOwner();
               reply.writeNoException();
               return true;
            case 3:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean factoryReset;
               // Booleans travel as ints and any nonzero value counts as true, so the 1 sent by
               // Proxy, or any other nonzero int, turns the restriction on.
               if(data.readInt() != 0) {
                  factoryReset = true;
               } else {
                  factoryReset = false;
               }

               this.restrictFactoryReset(factoryReset);
               reply.writeNoException();
               return true;
            case 4:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean systemUpdate;
               if(data.readInt() != 0) {
                  systemUpdate = true;
               } else {
                  systemUpdate = false;
               }

               this.restrictSystemUpdate(systemUpdate);
               reply.writeNoException();
               return true;
            case 5:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean safeMode;
               if(data.readInt() != 0) {
                  safeMode = true;
               } else {
                  safeMode = false;
               }

               this.restrictSafeMode(safeMode);
               reply.writeNoException();
               return true;
            case 6:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               // The flags int is handed to wipeData exactly as read.
               this.wipeData(data.readInt());
               reply.writeNoException();
               return true;
            case 7:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               ApnSetting apnSetting;
               // A leading int marks presence: 0 means the sender passed null, and the
               // implementation then gets null instead of a parsed ApnSetting.
               if(data.readInt() != 0) {
                  apnSetting = ApnSetting.CREATOR.createFromParcel(data);
               } else {
                  apnSetting = null;
               }

               int apnResult = this.addOverrideApn(apnSetting);
               reply.writeNoException();
               // The int result follows the no-exception header; Proxy reads the two in that
               // order.
               reply.writeInt(apnResult);
               return true;
            case 8:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean workInProfile = this.isWorkInProfile();
               reply.writeNoException();
               // true is sent as 1 and false as 0.
               reply.writeInt(workInProfile ? 1 : 0);
               return true;
            case 9:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean hotSpot;
               if(data.readInt() != 0) {
                  hotSpot = true;
               } else {
                  hotSpot = false;
               }

               this.restrictHotSpot(hotSpot);
               reply.writeNoException();
               return true;
            case 10:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean sms;
               if(data.readInt() != 0) {
                  sms = true;
               } else {
                  sms = false;
               }

               this.restrictSMS(sms);
               reply.writeNoException();
               return true;
            case 11:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean tel;
               if(data.readInt() != 0) {
                  tel = true;
               } else {
                  tel = false;
               }

               this.restrictTEL(tel);
               reply.writeNoException();
               return true;
            case 12:
               data.enforceInterface("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               boolean usbTransfer;
               if(data.readInt() != 0) {
                  usbTransfer = true;
               } else {
                  usbTransfer = false;
               }

               this.restrictUsbTransfer(usbTransfer);
               reply.writeNoException();
               return true;
            default:
               // Any other code is left to Binder's own handling.
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            // The descriptor query is answered by writing the interface name, without an
            // enforceInterface check.
            reply.writeString("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
            return true;
         }
      }

      /**
       * Client half: each method becomes one transaction on mRemote with flags 0, so the call
       * blocks until the reply arrives.
       */
      static class Proxy implements IDeviceOwnerInterface {
         /**
          * Process-wide fallback used only when transact returns false; being static, it is shared
          * by every Proxy of this interface.
          */
         public static IDeviceOwnerInterface sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public int addOverrideApn(ApnSetting setting) throws RemoteException {
            // Both parcels come from the pool and are recycled in finally, whether the call
            // returns, throws or falls back.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            int result;
            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               // Writes 1 followed by the setting's fields, or a lone 0 for null, matching the
               // presence check in onTransact case 7.
               if(setting != null) {
                  data.writeInt(1);
                  setting.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // If transact succeeds, or fails with no default registered, the reply is read:
               // readException rethrows an exception sent by the remote side, then the int result
               // follows. Only a failed transact with a registered default delegates, passing the
               // original argument.
               if(this.mRemote.transact(7, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  result = reply.readInt();
                  return result;
               }

               result = IDeviceOwnerInterface.Stub.getDefaultImpl().addOverrideApn(setting);
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface";
         }

         public boolean isWorkInProfile() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               // Same fallback rule as the other methods with the test inverted: delegate only
               // when transact failed and a default exists.
               if(!this.mRemote.transact(8, data, reply, 0) && IDeviceOwnerInterface.Stub.getDefaultImpl() != null) {
                  return IDeviceOwnerInterface.Stub.getDefaultImpl().isWorkInProfile();
               }

               reply.readException();
               // Any nonzero reply int reads as true.
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public void restrictFactoryReset(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               // The boolean goes out as an int, 1 or 0, which onTransact reads back with a
               // nonzero test.
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               // Example: restrictFactoryReset(true) sends code 3 with int 1; the stub's case 3
               // reads 1 and passes true, and the reply holds only the no-exception header, so
               // nothing more is read here.
               if(this.mRemote.transact(3, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictFactoryReset(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern as restrictFactoryReset, sent under code 9.
          */
         public void restrictHotSpot(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(9, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictHotSpot(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern, sent under code 10.
          */
         public void restrictSMS(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(10, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictSMS(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern, sent under code 5.
          */
         public void restrictSafeMode(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(5, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictSafeMode(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern, sent under code 4.
          */
         public void restrictSystemUpdate(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(4, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictSystemUpdate(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern, sent under code 11.
          */
         public void restrictTEL(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(11, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictTEL(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Same pattern, sent under code 12.
          */
         public void restrictUsbTransfer(boolean restrict) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               byte value;
               if(restrict) {
                  value = 1;
               } else {
                  value = 0;
               }

               data.writeInt(value);
               if(this.mRemote.transact(12, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().restrictUsbTransfer(restrict);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends only the interface token under code 1; the reply carries nothing beyond the
          * exception header.
          */
         public void switchToDeviceOwner() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               if(this.mRemote.transact(1, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().switchToDeviceOwner();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * Sends only the interface token under code 2, like switchToDeviceOwner.
          */
         public void switchToProfileOwner() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               if(this.mRemote.transact(2, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().switchToProfileOwner();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         /**
          * flags goes out unchanged under code 6, and the fallback receives the same value.
          */
         public void wipeData(int flags) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.zenraria.emmsdk.service.aidl.IDeviceOwnerInterface");
               data.writeInt(flags);
               if(this.mRemote.transact(6, data, reply, 0) || IDeviceOwnerInterface.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               IDeviceOwnerInterface.Stub.getDefaultImpl().wipeData(flags);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   /**
    * No-op implementation: every restriction, switch and wipe does nothing, addOverrideApn returns
    * 0 and isWorkInProfile returns false. Its asBinder returns null. It fits as the argument to
    * setDefaultImpl or as a base whose subclasses override only a few methods.
    */
   public static class Default implements IDeviceOwnerInterface {
      public int addOverrideApn(ApnSetting setting) {
         return 0;
      }

      public IBinder asBinder() {
         return null;
      }

      public boolean isWorkInProfile() {
         return false;
      }

      public void restrictFactoryReset(boolean restrict) {
      }

      public void restrictHotSpot(boolean restrict) {
      }

      public void restrictSMS(boolean restrict) {
      }

      public void restrictSafeMode(boolean restrict) {
      }

      public void restrictSystemUpdate(boolean restrict) {
      }

      public void restrictTEL(boolean restrict) {
      }

      public void restrictUsbTransfer(boolean restrict) {
      }

      public void switchToDeviceOwner() {
      }

      public void switchToProfileOwner() {
      }

      public void wipeData(int flags) {
      }
   }
}
