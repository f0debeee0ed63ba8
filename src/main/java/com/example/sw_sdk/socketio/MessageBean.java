package com.example.sw_sdk.socketio;

/**
 * Envelope of a socket.io message: the event type that tells chat, room and broadcast messages
 * apart, sender and receiver, the id the ack is matched by, the signature and the payload.
 */
public class MessageBean<T> {
    private String eventType;
    private int from;
    private String to;
    private String msgId;
    private String signature;
    private T payLoad;

    public MessageBean(String eventType, int from, String to, String msgId, String signature, T payLoad) {
        this.eventType = eventType;
        this.from = from;
        this.to = to;
        this.msgId = msgId;
        this.signature = signature;
        this.payLoad = payLoad;
    }

    public String getEventType() {
        return eventType;
    }

    public int getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public T getPayLoad() {
        return payLoad;
    }
}
