package com.alibaba.dingtalk.flutterimpl.platform.channel;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;

import java.nio.ByteBuffer;

/**
 * Test side of the Dart isolate, which does not run here: it calls the Java handlers as Dart
 * would, and answers Java's calls with the globalConf that it holds.
 */
public class DartSide extends DartExecutor {

    private BinaryMessageHandler handler;
    /** What Dart answers to channel_get_global_config (null: no configs). */
    public volatile Object globalConf;

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        super.setMessageHandler(channel, handler);
        this.handler = handler;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (callback != null) {
            callback.reply(JSONMethodCodec.INSTANCE.encodeSuccessEnvelope(globalConf));
        }
    }

    /** Calls a method of the Java side; the first reply, decoded. */
    public Object call(String method, Object arguments) {
        Object[] reply = new Object[1];
        handler.onMessage(JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments)), r -> {
            if (reply[0] == null) {
                reply[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(r);
            }
        });
        return reply[0];
    }
}
