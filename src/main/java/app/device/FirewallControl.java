/*
 * Binder interface for firewall list control in another process. Callers get an instance from
 * Stub.asInterface and call the five methods, which Proxy turns into Parcel transactions. Each
 * proxied call writes the interface descriptor and any package list and sends a fixed transaction
 * code. It rethrows a remote exception found in the reply, then reads an int whose nonzero value
 * means true.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract interface FirewallControl extends IInterface
{
	boolean addWhitelist(List<String> list) throws RemoteException;
	boolean addBlacklist(List<String> list) throws RemoteException;
	boolean removeWhitelist(List<String> list) throws RemoteException;
	boolean removeBlacklist(List<String> list) throws RemoteException;
	boolean isFirewallEnabled() throws RemoteException;

	public abstract static class Stub extends Binder
			implements FirewallControl
	{
		/**
		 * A null binder gives null, and an object in the same process is returned directly so
		 * calls skip marshalling; otherwise calls go through a Proxy.
		 */
		public static FirewallControl asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface localInterface = binder.queryLocalInterface("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
			if ((localInterface != null) && ((localInterface instanceof FirewallControl)))
				return (FirewallControl)localInterface;
			return new Proxy(binder);
		}

		/**
		 * Fallback that Proxy uses when transact returns false.
		 */
		public static FirewallControl getDefaultImpl()
		{
			return Stub.Proxy.sDefaultImpl;
		}

		static class Proxy
				implements FirewallControl {
			private IBinder remote;
			/**
			 * Read by every Proxy method when the remote side does not handle a transaction code.
			 */
			public static FirewallControl sDefaultImpl;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public boolean addBlacklist(List<String> list) throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				// The descriptor string and the transaction codes must match what the remote side
				// expects: addBlacklist 7, addWhitelist 5, isFirewallEnabled 6, removeBlacklist 4,
				// removeWhitelist 8.
				try {
					data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
					data.writeStringList(list);
					// transact returns false when the code is not handled; the call then goes to
					// the default implementation if one is set, and otherwise the reply is read as
					// usual.
					if ((!this.remote.transact(7, data, reply, 0)) && (FirewallControl.Stub.getDefaultImpl() != null)) {
						return FirewallControl.Stub.getDefaultImpl().addBlacklist(list);
					}
					// Rethrows an exception the remote side wrote into the reply before any result
					// is read.
					reply.readException();
					if (0 != reply.readInt()) result = true;
				} finally {
					// Both parcels go back to the pool in finally, including after the early
					// return and when an exception is thrown.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean addWhitelist(List<String> list) throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
					data.writeStringList(list);
					if ((!this.remote.transact(5, data, reply, 0)) && (FirewallControl.Stub.getDefaultImpl() != null)) {
						return FirewallControl.Stub.getDefaultImpl().addWhitelist(list);
					}
					reply.readException();
					if (0 != reply.readInt()) result = true;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean isFirewallEnabled() throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
					// Sends only the descriptor, since this call takes no list.
					if ((!this.remote.transact(6, data, reply, 0)) && (FirewallControl.Stub.getDefaultImpl() != null)) {
						return FirewallControl.Stub.getDefaultImpl().isFirewallEnabled();
					}
					reply.readException();
					if (0 != reply.readInt()) result = true;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean removeBlacklist(List<String> list) throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
					data.writeStringList(list);
					if ((!this.remote.transact(4, data, reply, 0)) && (FirewallControl.Stub.getDefaultImpl() != null)) {
						return FirewallControl.Stub.getDefaultImpl().removeBlacklist(list);
					}
					reply.readException();
					if (0 != reply.readInt()) result = true;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public boolean removeWhitelist(List<String> list) throws RemoteException {
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zenraria.emmsdk.component.knox.aidl.IFirewallControl");
					data.writeStringList(list);
					if ((!this.remote.transact(8, data, reply, 0)) && (FirewallControl.Stub.getDefaultImpl() != null)) {
						return FirewallControl.Stub.getDefaultImpl().removeWhitelist(list);
					}
					reply.readException();
					if (0 != reply.readInt()) result = true;
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}
	}
}
