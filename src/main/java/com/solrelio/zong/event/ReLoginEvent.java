package com.solrelio.zong.event;

/**
 * 需要重新登录；code 1 marks a lapsed session (not logged in or timed out), 0 a login of the account elsewhere
 **/
public class ReLoginEvent implements RxEvent {

    public int code;

    public String message;

    public ReLoginEvent(String message) {
        this(0, message);
    }

    public ReLoginEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
