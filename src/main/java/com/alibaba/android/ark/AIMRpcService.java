package com.alibaba.android.ark;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.selrovel.pack.common.CastFactory;

/**
 * Requests to the app's server: each is an HTTP POST of the body to the first long-link server
 * address joined with the path, with the custom headers, the request's key-value params and the
 * access token as headers. The listener is called on a worker thread. The engine's own calls
 * ({@link #call}) go one at a time, in the order made, as MessagePack: the arguments as a list, the
 * answer as the type asked, which is handed on on the main thread, as the engine tells the app of
 * every change there.
 */
public class AIMRpcService {
    /** What an engine call answers: its result, or the error. */
    interface Answer {
        void on(Object result, AIMError error);
    }

    private final AIMSettingService settings;
    private final AIMAuthService authService;
    static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private final ExecutorService ordered = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aim-server");
        thread.setDaemon(true);
        return thread;
    });

    AIMRpcService(AIMSettingService settings, AIMAuthService authService) {
        this.settings = settings;
        this.authService = authService;
    }

    public void Request(String path, byte[] body, AIMRpcRequestHeader header, AIMRpcRequestListener listener) {
        new Thread(() -> {
            try {
                HashMap<String, String> responseHeaders = new HashMap<>();
                byte[] response = post(path, body, header, responseHeaders);
                if (listener != null) {
                    listener.OnSuccess(responseHeaders, response);
                }
            } catch (IOException | RuntimeException e) {
                if (listener != null) {
                    listener.OnFailure(new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1,
                            String.valueOf(e), "request failed", "", ""));
                }
            }
        }, "aim-rpc").start();
    }

    /** Whether a server is set; without one the engine keeps its data on this device alone. */
    boolean hasServer() {
        return !settings.longLinkServerAddresses.isEmpty();
    }

    /**
     * Queues an engine call, its arguments packed as they are now; the answer, when given, hears of
     * it on the engine's server thread.
     */
    void call(String path, Type type, Answer answer, Object... args) {
        byte[] body = pack(args);
        ordered.execute(() -> {
            Object result = null;
            AIMError error = null;
            try {
                result = send(path, type, 0, body);
            } catch (IOException | RuntimeException e) {
                error = new AIMError(AIMErrDomain.AIM_ERR_DOMAIN_CLIENT, -1, String.valueOf(e), "request failed", "", "");
            }
            if (answer != null) {
                Object answered = result;
                AIMError failed = error;
                MAIN.post(() -> answer.on(answered, failed));
            }
        });
    }

    /** An engine call on this thread, waiting at most timeoutMs (0: the setting's time). */
    Object callNow(String path, Type type, int timeoutMs, Object... args) throws IOException {
        return send(path, type, timeoutMs, pack(args));
    }

    private static byte[] pack(Object... args) {
        return CastFactory.getCast("p").serialize(Arrays.asList(args), false);
    }

    private Object send(String path, Type type, int timeoutMs, byte[] body) throws IOException {
        AIMRpcRequestHeader header = new AIMRpcRequestHeader();
        header.dataType = AIMRpcDataType.DT_MSGPACK;
        header.timeoutMs = timeoutMs;
        byte[] answer = post(path, body, header, new HashMap<>());
        return type == Void.class ? null : CastFactory.getCast("p").deserialize(answer, type);
    }

    private byte[] post(String path, byte[] body, AIMRpcRequestHeader header, Map<String, String> responseHeaders)
            throws IOException {
        if (settings.longLinkServerAddresses.isEmpty()) {
            throw new IOException("no server address is set");
        }
        if (header != null && !header.noNeedAuth && authService.token() == null) {
            throw new IOException("not logged in");
        }
        String base = settings.longLinkServerAddresses.get(0).replaceAll("/+$", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        int timeout = header != null && header.timeoutMs > 0 ? header.timeoutMs : (int) settings.rpcTimeout;
        if (timeout > 0) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
        }
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", header != null && header.dataType == AIMRpcDataType.DT_MSGPACK
                ? "application/x-msgpack" : "application/json");
        for (Map.Entry<String, String> entry : settings.rpcCustomHeader.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (header != null && header.kvParams != null) {
            for (Map.Entry<String, String> entry : header.kvParams.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        AIMAuthToken token = authService.token();
        if (token != null && token.accessToken != null) {
            connection.setRequestProperty("access-token", token.accessToken);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body == null ? new byte[0] : body);
        }
        int code = connection.getResponseCode();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                responseHeaders.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        if (code >= 400) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        }
    }
}
