package com.alibaba.lightapp.runtime;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the results of the JSBridge plugin action.
 * It contains status, also the message body.
 */
public class ActionResponse {
    
    public static enum Error {
        NONE,
        INVALID_ACTION,
        INVALID_ARGUMENTS,
        UNKNOWN,
        UNAUTHORIZED,
        TIMEOUT
    }
    
    /**
     * toString emits the ordinal, so the order here is the wire value: NO_RESULT 0, OK 1, ERROR 2.
     * Reordering changes what callers receive.
     */
    public static enum Status {
        NO_RESULT,
        OK,
        ERROR
    }

    private final Status status;
    private final Object message;
    /**
     * The only mutable field, because furtherResponse sets it after construction.
     */
    private boolean keepCallback = false;

    public static final String KEY_STATUS = "status";
    // 接口调用的返回值。
    public static final String KEY_MESSAGE = "message";
    // 是否一直执行回调。 true为持续回调，false为执行一次回调。
    public static final String KEY_KEEP_CALLBACK = "keepCallback";

    @Deprecated
    public ActionResponse(Status status) {
        this.status = status;
        // Stores the two-character text "" including quotes, so toString writes a valid JSON empty
        // string.
        this.message = "\"\"";
    }

    public ActionResponse(Status status, long message) {
        this.status = status;
        this.message = message;
    }

    public ActionResponse(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public ActionResponse(Status status, JSONArray message) {
        this.status = status;
        this.message = message;
    }

    public ActionResponse(Status status, JSONObject message) {
        this.status = status;
        this.message = message;
    }

    public ActionResponse(Status status, boolean message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    /**
     * Get the status associated with the result.
     * 
     * @return
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Get the result message object.
     * 
     * @return
     */
    public Object getMessage() {
        return message;
    }

    /**
     * Whether the callback is kept for further results.
     * 
     * @return
     */
    public boolean getKeepCallback() {
        return keepCallback;
    }

    @Override
    public String toString() {
        // The message is appended as is: a String is not quoted or escaped, so it must already be
        // JSON text. E.g. OK with 5 gives {"status":1,"message":5,"keepCallback":false}.
        return new StringBuilder(64).append("{\"").append(KEY_STATUS)
                .append("\":").append(status.ordinal()).append(",\"")
                .append(KEY_MESSAGE).append("\":")
                .append(message)
                .append(",\"").append(KEY_KEEP_CALLBACK)
                .append("\":").append(keepCallback).append("}").toString();
    }

    /**
     * Return this response if the callback won't be called in the function
     * context.
     * 
     * @return the response instance
     */
    public static ActionResponse furtherResponse() {
        // NO_RESULT with keepCallback true keeps the callback registered for results delivered
        // later.
        final ActionResponse response = new ActionResponse(Status.NO_RESULT);
        response.setKeepCallback(true);
        return response;
    }
}
