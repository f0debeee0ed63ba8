// Stand-in for the Flutter engine's (a host) BinaryMessenger: the byte channel between Java and Dart
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means that the other side has no handler for the message. */
        void reply(ByteBuffer reply);
    }
}
