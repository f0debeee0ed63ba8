// Stand-in for the Olympic monitor's (APM SDK, not served by any registry) violation report:
// only the members the app reads. a() is the violation type (e.g. "HA_MAIN_THREAD_IO"),
// c() its message, f() the stack it was seen on.
package com.taobao.monitor.olympic;

public class ViolationError {
    private final String type;
    private final String message;
    private final Throwable stack;

    public ViolationError(String type, String message, Throwable stack) {
        this.type = type;
        this.message = message;
        this.stack = stack;
    }

    public String a() {
        return type;
    }

    public String c() {
        return message;
    }

    public Throwable f() {
        return stack;
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }
}
