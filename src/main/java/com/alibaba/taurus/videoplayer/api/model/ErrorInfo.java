package com.alibaba.taurus.videoplayer.api.model;

/**
 * A player's error: its code, an extra code where the player gives one, and its message.
 */
public class ErrorInfo {

    public int code;
    public int extra;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
