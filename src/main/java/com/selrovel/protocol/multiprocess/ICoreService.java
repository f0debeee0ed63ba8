package com.selrovel.protocol.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The binder of the service that holds the link to the server ({@code PushCoreService}): other
 * parts of the app send messages and commands through it. The manifest runs that service in the
 * app's own process, so the binder is always the local one.
 */
public interface ICoreService extends IInterface {

    String DESCRIPTOR = "com.selrovel.protocol.multiprocess.ICoreService";

    int registerCallback(INotifyCallback callback) throws RemoteException;

    void removeCallback(INotifyCallback callback) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isIdle() throws RemoteException;

    String getSessionId() throws RemoteException;

    List<String> getConnectUris() throws RemoteException;

    void send(String mid, Bundle bundle) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void tokenChanged(String mid, String token) throws RemoteException;

    void deviceTokenChanged(String mid, String deviceToken) throws RemoteException;

    void refreshCacheHeader() throws RemoteException;

    void refreshAladdinCaches(boolean networkChanged) throws RemoteException;

    void refreshAladdin(String eTag) throws RemoteException;

    void detectRTT(long timeout) throws RemoteException;

    void logout() throws RemoteException;

    void disconnect() throws RemoteException;

    void destroy() throws RemoteException;

    /** Finds the service behind a binder that the service connection got. */
    final class Stub {
        private Stub() {
        }

        /** The service of a local binder; null for no binder or one of another interface. */
        public static ICoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ICoreService ? (ICoreService) local : null;
        }
    }

    /** The base of the service's own binder. */
    abstract class CoreServiceStub extends Binder implements ICoreService {
        protected CoreServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
