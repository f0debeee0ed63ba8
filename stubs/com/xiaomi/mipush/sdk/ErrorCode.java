// Stand-in for the unserved Xiaomi push SDK (a push service): result codes
package com.xiaomi.mipush.sdk;

public final class ErrorCode {

    public static final long SUCCESS = 0;
    public static final long ERROR_SERVICE_UNAVAILABLE = 70000001;

    private ErrorCode() {
    }
}
