/*
 * Declares a Binder interface with a single query, whether a package and uid are allowed, plus the
 * client side for calling it across processes. asInterface returns the local implementation when
 * the binder is in the same process. Otherwise it wraps the binder in a proxy that sends the call
 * as a Parcel transaction. A static default implementation answers when the remote transaction is
 * not handled.
 */
package app.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExternalAidlServer extends IInterface {

	boolean isAllowed(String packageName,int uid) throws RemoteException;

	abstract class ExternalAidlServerStub extends Binder implements
			ExternalAidlServer {
		public static ExternalAidlServer getDefaultImpl() {
			return ExternalAidlServerProxy.defaultImpl;
		}

		/**
		 * A null binder gives null. The descriptor must match the token the proxy writes, or the
		 * local lookup fails and a proxy is used.
		 */
		public static ExternalAidlServer asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface localInterface = iBinder
					.queryLocalInterface("com.zenraria.mdm.aidl.IExternalAidlServer");
			if (localInterface == null
					|| !(localInterface instanceof ExternalAidlServer)) {
				return new ExternalAidlServerProxy(iBinder);
			}
			return (ExternalAidlServer) localInterface;
		}

		static class ExternalAidlServerProxy implements ExternalAidlServer {
			public static ExternalAidlServer defaultImpl;
			private IBinder remote;

			ExternalAidlServerProxy(IBinder iBinder) {
				remote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public boolean isAllowed(String packageName,int uid) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.zenraria.mdm.aidl.IExternalAidlServer");
					data.writeString(packageName);
					data.writeInt(uid);
					// The transaction code and the write order (token, string, int) form the wire
					// contract, which the receiving side must read in the same order.
					boolean allowed = false;
					// transaction code 1 is isAllowed
					if (!remote.transact(1, data,
							reply, 0)
							&& ExternalAidlServerStub.getDefaultImpl() != null) {
						return ExternalAidlServerStub.getDefaultImpl().isAllowed(packageName,uid);
					}
					
					// Rethrows any exception the server wrote before the result is read. Any
					// nonzero int means allowed, e.g. 1 gives true and 0 gives false.
					reply.readException();
					int i = reply.readInt();
					if (i != 0) {
						allowed = true;
					}

					return allowed;
				} finally {
					// Both parcels are recycled on every path, including the fallback return and
					// thrown exceptions.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
