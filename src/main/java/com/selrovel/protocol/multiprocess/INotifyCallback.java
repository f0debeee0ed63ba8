package com.selrovel.protocol.multiprocess;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The binder through which the service holding the link tells a client of responses, pushes and
 * the link's events; messages come as bundles of {@code MessageConvert}.
 */
public interface INotifyCallback extends IInterface {

    String DESCRIPTOR = "com.selrovel.protocol.multiprocess.INotifyCallback";

    void onReceive(String reqId, Bundle chunkMsgBundle) throws RemoteException;

    void onPush(String reqId, Bundle chunkMsgBundle) throws RemoteException;

    void onNetChanged(int type, Bundle bundle) throws RemoteException;

    void onReset() throws RemoteException;

    void onConfigChanged(Map config) throws RemoteException;

    void onTokenInvalid(int type) throws RemoteException;

    void onTokenRequired(int type) throws RemoteException;

    void onHeartbeat() throws RemoteException;

    /** The base of a client's binder. */
    abstract class NotifyCallbackStub extends Binder implements INotifyCallback {
        protected NotifyCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
