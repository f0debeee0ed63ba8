// Stand-in for the maker's IDL ReceiverMessageHandler: a push handler for one topic; creating it subscribes it
package com.selrovel.idl.client.push;

import com.selrovel.idl.Marshal;
import com.selrovel.protocol.core.Constants;

import java.lang.reflect.Type;

public abstract class ReceiverMessageHandler<T> {

    /** Answers the push that was received. */
    public interface AckCallback {
        void success();

        void failed(String reason);

        void success(Marshal marshal);

        void failed(Constants.Status status, String reason);

        void ack(int status, byte[] callbackData);

        String getMid();
    }

    private final String topic;
    private final Type type;

    public ReceiverMessageHandler(String topic, Type type) {
        this.topic = topic;
        this.type = type;
        DispatchMessage.instance.register(topic, this);
    }

    public String getTopic() {
        return topic;
    }

    public Type getType() {
        return type;
    }

    public abstract void onReceived(T message, AckCallback callback);
}
