package com.example.sw_sdk.socketio;

/**
 * Reply to a sent message, parsed from the server's answer: the msgId of the request, a result
 * code and its message.
 */
public class CallbackBean {
    String msgId;
    int code;
    String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
