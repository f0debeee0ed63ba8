package com.selrovel.protocol.android.agent;

import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.NetworkListener;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.net.URI;
import java.util.List;

/** What a process asks of the link to the server, whether the link runs in it or in another. */
public interface BaseAgent {

    void ask(Request request);

    void pause();

    void resume();

    void logout();

    void addLogoutListener(ResetListener listener);

    void refreshCacheHeader();

    void disconnect();

    void destroy();

    void tokenChanged(String token, Reply<Response> reply);

    void deviceTokenChanged(String deviceToken, Reply<Response> reply);

    void addNetworkListener(NetworkListener listener);

    void removeNetworkListener(NetworkListener listener);

    void refreshAladdinCaches();

    void refreshAladdinCaches(boolean notifyServer);

    void refreshAladdin(String aladdin);

    boolean isConnected();

    void detect(NetworkListener listener);

    String getSessionId();

    void detectRTT(long timeout, NetworkListener.OnDetechRTTListener listener);

    List<URI> getConnectUris(boolean bootstrap);

    boolean isIdle();
}
