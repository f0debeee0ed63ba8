// Stand-in for the maker's IDL DispatchMessage: keeps the topic -> push handler map, subscribes each topic on the project's LWP link and hands each push, unpacked, to its handler
package com.selrovel.idl.client.push;

import com.selrovel.idl.Marshal;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DispatchMessage {
    public static final DispatchMessage instance = new DispatchMessage();

    /** topic -> handler */
    private final Map<String, ReceiverMessageHandler<Object>> c = new ConcurrentHashMap<>();

    private DispatchMessage() {
    }

    @SuppressWarnings("unchecked")
    void register(final String topic, ReceiverMessageHandler<?> handler) {
        c.put(topic, (ReceiverMessageHandler<Object>) handler);
        LWP.subscribe(topic, new Receive() {
            @Override
            public void apply(Object o, Callback callback) {
                dispatch(topic, (Request) o, callback);
            }
        });
    }

    void dispatch(String topic, final Request request, final Callback<Response> callback) {
        ReceiverMessageHandler<Object> handler = c.get(topic);
        if (handler == null) {
            reply(request, callback, Constants.Status.BAD_REQUEST);
            return;
        }
        Object message;
        try {
            Cast cast = CastFactory.getCast(request.header("dt"));
            byte[] payload = request.payload();
            message = payload == null ? null : cast.deserialize(payload, handler.getType());
        } catch (RuntimeException e) {
            reply(request, callback, Constants.Status.BAD_REQUEST);
            return;
        }
        handler.onReceived(message, new ReceiverMessageHandler.AckCallback() {
            @Override
            public void success() {
                reply(request, callback, Constants.Status.OK);
            }

            @Override
            public void failed(String reason) {
                reply(request, callback, Constants.Status.INTERNAL_SERVER_ERROR);
            }

            @Override
            public void success(Marshal marshal) {
                reply(request, callback, Constants.Status.OK);
            }

            @Override
            public void failed(Constants.Status status, String reason) {
                reply(request, callback, status);
            }

            @Override
            public void ack(int status, byte[] callbackData) {
                Constants.Status result = Constants.Status.UNKNOWN;
                for (Constants.Status s : Constants.Status.values()) {
                    if (s.code == status) {
                        result = s;
                    }
                }
                reply(request, callback, result);
            }

            @Override
            public String getMid() {
                return request.header("mid");
            }
        });
    }

    private static void reply(Request request, Callback<Response> callback, Constants.Status status) {
        if (callback != null) {
            callback.apply(Response.response(request, status).build());
        }
    }
}
