package com.selrovel.protocol.android;

import android.content.Context;
import android.os.SystemClock;

import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.ipc.IPCCallbackManager;
import com.selrovel.protocol.lang.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client of the engine's server. Each request is sent as an HTTP POST of its payload to the
 * server's url followed by the request's path, with its headers and the signed-in user's token;
 * the HTTP status and body come back as the response. The server is the one that the setting
 * {@code lwp.server} names (for a run on this machine, the local stand-in server); without it a
 * request is answered NETWORK_BROKEN. A request that the server pushes is handed, through
 * {@link #dispatch}, to the receiver subscribed to its path.
 */
public final class LWP {

    /** The state of the connection, as {@link #getNetworkState} gives it. */
    public static class NetworkState {
        /** 1 while the server answers, 0 otherwise. */
        public int lwpConnectState;
    }

    private static final String SETTING_SERVER = "lwp.server";
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Map<String, Receive> sSubscriptions = new ConcurrentHashMap<>();
    private static final List<NetworkListener> sListeners = new CopyOnWriteArrayList<>();
    private static final AtomicInteger sPending = new AtomicInteger();

    private static volatile Context sContext;
    private static volatile String sSessionId;
    private static volatile String sToken;
    private static volatile String sDeviceToken;
    private static volatile boolean sConnected;
    private static volatile boolean sPaused;
    private static volatile long sServerTimeOffset;

    private LWP() {
    }

    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        if (sSessionId == null) {
            sSessionId = UUID.randomUUID().toString();
        }
    }

    public static String getSessionId() {
        return sSessionId;
    }

    private static String server() {
        String server = System.getProperty(SETTING_SERVER, "").trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /** Sends a request; the reply, when given, gets the response on a worker thread. */
    public static void ask(final Request request, final Reply<Response> reply) {
        if (request == null) {
            return;
        }
        sPending.incrementAndGet();
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = send(request);
                } finally {
                    sPending.decrementAndGet();
                }
                if (reply != null) {
                    reply.on(response);
                } else if (request.booleanAttr(Attributes.REMOTE)) {
                    // A request sent for another process: its response goes back to that process.
                    IPCCallbackManager.getInstance().onReceive(response);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Response send(Request request) {
        String server = server();
        if (server.isEmpty() || sPaused || request.url() == null) {
            return Response.response(request, Constants.Status.NETWORK_BROKEN).build();
        }
        HttpURLConnection connection = null;
        long start = SystemClock.elapsedRealtime();
        try {
            String path = request.url().startsWith("/") ? request.url() : "/" + request.url();
            connection = (HttpURLConnection) new URL(server + path).openConnection();
            int timeout = request.getTimeout() > 0 ? (int) Math.min(request.getTimeout(), Integer.MAX_VALUE) : DEFAULT_TIMEOUT_MS;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (sToken != null) {
                connection.setRequestProperty("token", sToken);
            }
            if (sDeviceToken != null) {
                connection.setRequestProperty("device-token", sDeviceToken);
            }
            if (sSessionId != null) {
                connection.setRequestProperty("sid", sSessionId);
            }
            byte[] payload = request.payload() == null ? new byte[0] : request.payload();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            Response.Builder builder = Response.response(request, Constants.Status.valueOf(code));
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    builder.header(header.getKey(), header.getValue().get(0));
                }
            }
            builder.payload(in == null ? new byte[0] : readAll(in));
            long serverDate = connection.getHeaderFieldDate("Date", 0);
            if (serverDate > 0) {
                sServerTimeOffset = serverDate - System.currentTimeMillis();
            }
            setConnected(true);
            Response response = builder.build();
            notifyRequest(request, payload.length, response, SystemClock.elapsedRealtime() - start);
            return response;
        } catch (IOException e) {
            setConnected(false);
            return Response.response(request, Constants.Status.NETWORK_BROKEN).build();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static synchronized void setConnected(boolean connected) {
        if (sConnected == connected) {
            return;
        }
        sConnected = connected;
        for (NetworkListener listener : sListeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected(new IOException("server unreachable"));
            }
        }
    }

    private static void notifyRequest(Request request, long sent, Response response, long cost) {
        if (sListeners.isEmpty()) {
            return;
        }
        NetworkListener.TrafficInfo info = new NetworkListener.TrafficInfo();
        info.url = request.url();
        info.sent = sent;
        info.received = response.payload() == null ? 0 : response.payload().length;
        info.cost = cost;
        for (NetworkListener listener : sListeners) {
            listener.onRequest(info);
        }
    }

    /** Hands the requests that the server pushes to a path to the receiver. */
    public static void subscribe(String path, Receive receive) {
        if (path != null && receive != null) {
            sSubscriptions.put(path, receive);
        }
    }

    /** A copy of the subscriptions, by path. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Map<String, Receive<Request, Response>> getSubscriptions() {
        return new java.util.HashMap<String, Receive<Request, Response>>((Map) sSubscriptions);
    }

    public static void unSubscribe(String path) {
        if (path != null) {
            sSubscriptions.remove(path);
        }
    }

    /**
     * Hands a request that the server pushed to the receiver of its path, and gives the
     * receiver's response to the callback; a path that nobody subscribed to is answered
     * BAD_REQUEST.
     */
    @SuppressWarnings("unchecked")
    public static void dispatch(Request request, Callback<Response> callback) {
        Receive receive = request == null || request.url() == null ? null : sSubscriptions.get(request.url());
        if (receive == null && request != null && !request.booleanAttr(Attributes.REMOTE)
                && IPCCallbackManager.getInstance().onPush(request, callback)) {
            // Another process of the app may subscribe to the path: its client answers the push.
            // A push that came from another process is not sent on again.
            return;
        }
        if (receive == null) {
            if (callback != null) {
                callback.apply(Response.response(request, Constants.Status.BAD_REQUEST).build());
            }
            return;
        }
        receive.apply(request, callback);
    }

    public static void addNetworkListener(NetworkListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeNetworkListener(NetworkListener listener) {
        sListeners.remove(listener);
    }

    /** Keeps the user's token, which goes with each request from now on; answers OK at once. */
    public static void tokenChanged(String token, Reply<Response> reply) {
        sToken = token;
        answerOk(reply);
    }

    /** Keeps the device's push token; answers OK at once. */
    public static void deviceTokenChanged(String deviceToken, Reply<Response> reply) {
        sDeviceToken = deviceToken;
        answerOk(reply);
    }

    @SuppressWarnings("unchecked")
    private static void answerOk(Reply<Response> reply) {
        if (reply != null) {
            reply.on(Response.response(null, Constants.Status.OK).build());
        }
    }

    /** The server's clock, as the last answer's date told it; the device's before any answer. */
    public static long currentServerTime() {
        return System.currentTimeMillis() + sServerTimeOffset;
    }

    public static boolean isIdle() {
        return sPending.get() == 0;
    }

    public static boolean isLwpConnected() {
        return sConnected;
    }

    public static NetworkState getNetworkState(Context context) {
        NetworkState state = new NetworkState();
        state.lwpConnectState = sConnected ? 1 : 0;
        return state;
    }

    /** The server that requests go to; empty while none is set. */
    public static List<URI> getConnectionInfo(boolean refresh) {
        String server = server();
        if (server.isEmpty()) {
            return Collections.emptyList();
        }
        List<URI> uris = new ArrayList<>();
        uris.add(URI.create(server));
        return uris;
    }

    /** Times a request to the server's root. */
    public static void detechRTT(final long timeout, final NetworkListener.OnDetechRTTListener listener) {
        if (listener == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String server = server();
                if (server.isEmpty()) {
                    listener.onFail();
                    return;
                }
                long start = SystemClock.elapsedRealtime();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(server + "/").openConnection();
                    connection.setConnectTimeout((int) Math.max(1, Math.min(timeout, Integer.MAX_VALUE)));
                    connection.setReadTimeout((int) Math.max(1, Math.min(timeout, Integer.MAX_VALUE)));
                    connection.getResponseCode();
                    listener.onRTT(SystemClock.elapsedRealtime() - start);
                } catch (IOException e) {
                    listener.onFail();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /** Holds requests: they are answered NETWORK_BROKEN until {@link #resume}. */
    public static void pause() {
        sPaused = true;
    }

    public static void resume() {
        sPaused = false;
    }

    public static void disconnect() {
        setConnected(false);
    }

    /** Forgets the user: the token is no longer sent. */
    public static void logout() {
        sToken = null;
        setConnected(false);
    }

    /** Forgets the user, the device token and the subscriptions. */
    public static void destroy() {
        logout();
        sDeviceToken = null;
        sSubscriptions.clear();
    }

    /** Headers are read afresh for each request, so there is nothing kept to refresh. */
    public static void refreshCacheHeader() {
    }

    /** The server's address is read afresh from the setting for each request. */
    public static void refreshAladdin(String eTag) {
    }

    /** The server's address is read afresh from the setting for each request. */
    public static void refreshAladdinCaches(boolean networkChanged) {
    }
}
