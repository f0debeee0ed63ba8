package com.selrovel.protocol.ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.log.TraceLogger;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In the process holding the link: the clients registered through the core service's binder, and
 * what goes to them (responses, pushes, the link's events). A response that no registered client
 * can take goes to the main process through the process callback.
 */
public final class IPCCallbackManager {

    private static final IPCCallbackManager sInstance = new IPCCallbackManager();

    private final List<IIPCCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The answers awaited by the server's pushes handed to the clients, by push id. */
    private final Map<String, Callback<Response>> pushAcks = new ConcurrentHashMap<>();
    private volatile IProcessCallback processCallback;
    private NetworkListener netForwarder;

    private IPCCallbackManager() {
    }

    public static IPCCallbackManager getInstance() {
        return sInstance;
    }

    /** With forwardNetwork, the link's network events of this process go to the clients. */
    public synchronized void init(Context context, boolean forwardNetwork) {
        // The clients are reached through their binders, so the context is not kept.
        if (forwardNetwork && netForwarder == null) {
            netForwarder = new NetworkListener.NetworkListenerAdapter() {
                @Override
                public void onStartConnect() {
                    onNetChanged(NetworkListener.NetworkAction.ACTION_START, null);
                }

                @Override
                public void onConnected() {
                    onNetChanged(NetworkListener.NetworkAction.ACTION_CONNECTED, null);
                }

                @Override
                public void onConnectFailed(Exception e) {
                    onNetChanged(NetworkListener.NetworkAction.ACTION_CONNECT_FAIL, ExceptionConvert.exception2Bundle(e));
                }

                @Override
                public void onDisconnected(Exception e) {
                    onNetChanged(NetworkListener.NetworkAction.ACTION_DISCONNECTED, ExceptionConvert.exception2Bundle(e));
                }

                @Override
                public void onRequest(TrafficInfo info) {
                    onNetChanged(NetworkListener.NetworkAction.ACTION_REQUEST, TrafficConvert.trafficInfo2Bundle(info));
                }
            };
            LWP.addNetworkListener(netForwarder);
        }
    }

    public void setProcessCallback(IProcessCallback callback) {
        processCallback = callback;
    }

    public synchronized void registerCallback(IIPCCallback callback) {
        if (callback != null && indexOf(callback) < 0) {
            callbacks.add(callback);
        }
    }

    /** Removes the client of the same binder, as a new relay of one client has. */
    public synchronized void unregisterCallback(IIPCCallback callback) {
        int index = callback == null ? -1 : indexOf(callback);
        if (index >= 0) {
            callbacks.remove(index);
        }
    }

    private int indexOf(IIPCCallback callback) {
        IBinder binder = callback.asBinder();
        for (int i = 0; i < callbacks.size(); i++) {
            IIPCCallback known = callbacks.get(i);
            if (known == callback || (binder != null && binder == known.asBinder())) {
                return i;
            }
        }
        return -1;
    }

    /** A response for the clients; the main process gets it when no client is registered. */
    public void onReceive(Response response) {
        if (response == null) {
            return;
        }
        if (callbacks.isEmpty()) {
            IProcessCallback callback = processCallback;
            if (callback != null) {
                callback.onReceiveResponse(response);
            }
            return;
        }
        for (IIPCCallback callback : callbacks) {
            try {
                callback.onReceive(response);
            } catch (RemoteException e) {
                TraceLogger.e("ipc onReceive exp", e);
            }
        }
    }

    /**
     * A push of the server for the clients; the ack, when given, gets the client's answer. False
     * when no client is registered to take it.
     */
    public boolean onPush(Request request, Callback<Response> ack) {
        if (request == null || callbacks.isEmpty()) {
            return false;
        }
        if (ack != null) {
            pushAcks.put(request.getId(), ack);
        }
        request.attr(Attributes.REMOTE).set(true);
        for (IIPCCallback callback : callbacks) {
            try {
                callback.onPush(request);
            } catch (RemoteException e) {
                TraceLogger.e("ipc onPush exp", e);
            }
        }
        return true;
    }

    /** A client's answer to the push of this id. */
    public void pushAck(String mid, Response response) {
        Callback<Response> ack = mid == null ? null : pushAcks.remove(mid);
        if (ack != null) {
            ack.apply(response);
        } else {
            TraceLogger.w("ipc ack of unknown push %s", mid);
        }
    }

    public void onNetChanged(NetworkListener.NetworkAction action, Bundle bundle) {
        for (IIPCCallback callback : callbacks) {
            try {
                callback.onNetChanged(action, bundle);
            } catch (RemoteException e) {
                TraceLogger.e("ipc onNetChanged exp", e);
            }
        }
    }
}
