// Stand-in for the unserved Meizu push SDK (a push service): a request's result code and message
package com.meizu.cloud.pushsdk.platform.message;

public class BasicPushStatus {

    public static final String SUCCESS_CODE = "200";
    /** The stand-in's code when no push service answers. */
    public static final String SERVICE_UNAVAILABLE_CODE = "503";

    private final String code;
    private final String message;

    public BasicPushStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'}";
    }
}
