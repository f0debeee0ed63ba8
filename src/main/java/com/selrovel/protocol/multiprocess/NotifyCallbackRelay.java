/*
 * Adapts an INotifyCallback to IIPCCallback by forwarding each callback to the wrapped instance.
 * Response and Request messages are split into Bundles through MessageConvert and passed on with
 * the message id. Network actions are passed as their enum ordinal. When the wrapped callback is
 * null, every method does nothing and asBinder returns null.
 */
package com.selrovel.protocol.multiprocess;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IIPCCallback;
import com.selrovel.protocol.ipc.MessageConvert;

import java.util.Map;

public class NotifyCallbackRelay implements IIPCCallback {

    /**
     * 通知回调
     */
    private INotifyCallback notifyCallback;

    public NotifyCallbackRelay(INotifyCallback callback) {
        notifyCallback = callback;
    }

    @Override
    public void onReceive(Response response) throws RemoteException {
        // A null response is dropped before its id is read.
        if (response ==null) {
            return;
        }

        String id = response.getId();

        // One message may convert to several bundles; each non-null bundle is delivered separately
        // with the same id.
        for (Bundle bundle : MessageConvert.message2Bundles(response)) {
            if (bundle == null) {
                continue;
            }

            if (notifyCallback != null) {
                // 反调onReceive
                notifyCallback.onReceive(id, bundle);
            }
        }
    }

    @Override
    public void onPush(Request request) throws RemoteException {
        if (request == null) {
            return;
        }

        String id = request.getId();
        // Same splitting as onReceive: every non-null bundle goes to onPush with the request id.
        for (Bundle bundle : MessageConvert.message2Bundles(request)) {
            if (bundle == null) {
                continue;
            }
            // 反调onPush
            if (notifyCallback != null) {
                notifyCallback.onPush(id, bundle);
            }
        }
    }

    @Override
    public void onNetChanged(NetworkListener.NetworkAction action, Bundle map) throws RemoteException {
        if (action == null) return;
        // The enum crosses the interface as its ordinal, so the receiver must decode it with the
        // same constant order; the first constant arrives as 0.
        if (notifyCallback != null) {
            // 反调onNetChanged
            notifyCallback.onNetChanged(action.ordinal(), map);
        }
    }

    @Override
    public void onReset() throws RemoteException {
        if (notifyCallback != null) {
            // 反调onReset
            notifyCallback.onReset();
        }
    }

    @Override
    public void onConfigChanged(Map<String, String> map) throws RemoteException {
        // Null or empty configuration maps are not forwarded.
        if (map == null || map.isEmpty()) {
            return;
        }

        if (notifyCallback != null) {
            // 反调onConfigChanged
            notifyCallback.onConfigChanged(map);
        }
    }

    @Override
    public void onTokenInvalid(int state) throws RemoteException {
        if (notifyCallback != null) {
            // 反调onTokenInvalid
            notifyCallback.onTokenInvalid(state);
        }
    }

    @Override
    public void onTokenRequired(int state) throws RemoteException {
        if (notifyCallback != null) {
            // 反调onTokenRequired
            notifyCallback.onTokenRequired(state);
        }
    }

    @Override
    public void onHeartbeat() throws RemoteException {
        if (notifyCallback != null) {
            // 反调onHeartbeat
            notifyCallback.onHeartbeat();
        }
    }

    @Override
    public IBinder asBinder() {
        // Exposes the wrapped callback's binder, or null when none was given.
        return notifyCallback == null ? null : notifyCallback.asBinder();
    }
}
