/*
 * Runtime exception that carries a server error code and error string alongside the message.
 * ResponseFunc and ResponseFunc2 throw it, and ResponseSubscriber unpacks it.
 */
package com.quatenex.meetingsdk.net;

/**
 * 定义一个业务层异常类
 */
public class ResponseException extends RuntimeException {
    /** 成功 */
    public static final int CODE_SUCCESS = 0;
    /** 重新登录 */
    public static final int CODE_RELOGIN = 2;

    public int code;
    public String error;
    public ResponseException(int code, String error, String msg) {
        super(msg);
        this.code = code;
        this.error = error;
    }
}
