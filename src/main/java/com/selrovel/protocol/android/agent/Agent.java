package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The agent of the link that runs in this process: each call goes to {@link LWP}. */
public class Agent implements BaseAgent {

    private final List<ResetListener> logoutListeners = new CopyOnWriteArrayList<>();

    @Override
    public void ask(Request request) {
        if (request != null) {
            LWP.ask(request, request.getReply());
        }
    }

    @Override
    public void pause() {
        LWP.pause();
    }

    @Override
    public void resume() {
        LWP.resume();
    }

    /** Forgets the user and tells the logout listeners. */
    @Override
    public void logout() {
        LWP.logout();
        notifyReset();
    }

    @Override
    public void addLogoutListener(ResetListener listener) {
        if (listener != null) {
            logoutListeners.add(listener);
        }
    }

    @Override
    public void refreshCacheHeader() {
        LWP.refreshCacheHeader();
    }

    @Override
    public void disconnect() {
        LWP.disconnect();
    }

    @Override
    public void destroy() {
        LWP.destroy();
        notifyReset();
    }

    @Override
    public void tokenChanged(String token, Reply<Response> reply) {
        LWP.tokenChanged(token, reply);
    }

    @Override
    public void deviceTokenChanged(String deviceToken, Reply<Response> reply) {
        LWP.deviceTokenChanged(deviceToken, reply);
    }

    @Override
    public void addNetworkListener(NetworkListener listener) {
        LWP.addNetworkListener(listener);
    }

    @Override
    public void removeNetworkListener(NetworkListener listener) {
        LWP.removeNetworkListener(listener);
    }

    @Override
    public void refreshAladdinCaches() {
        LWP.refreshAladdinCaches(false);
    }

    @Override
    public void refreshAladdinCaches(boolean notifyServer) {
        LWP.refreshAladdinCaches(notifyServer);
    }

    @Override
    public void refreshAladdin(String aladdin) {
        LWP.refreshAladdin(aladdin);
    }

    @Override
    public boolean isConnected() {
        return LWP.isLwpConnected();
    }

    /** Tries the server and tells the listener whether it answered. */
    @Override
    public void detect(final NetworkListener listener) {
        if (listener == null) {
            return;
        }
        LWP.detechRTT(5000L, new NetworkListener.OnDetechRTTListener() {
            @Override
            public void onRTT(long rtt) {
                listener.onConnected();
            }

            @Override
            public void onFail() {
                listener.onConnectFailed(new java.io.IOException("server unreachable"));
            }
        });
    }

    @Override
    public String getSessionId() {
        return LWP.getSessionId();
    }

    @Override
    public void detectRTT(long timeout, NetworkListener.OnDetechRTTListener listener) {
        LWP.detechRTT(timeout, listener);
    }

    @Override
    public List<URI> getConnectUris(boolean bootstrap) {
        return LWP.getConnectionInfo(bootstrap);
    }

    @Override
    public boolean isIdle() {
        return LWP.isIdle();
    }

    private void notifyReset() {
        for (ResetListener listener : logoutListeners) {
            listener.onReset();
        }
    }
}
