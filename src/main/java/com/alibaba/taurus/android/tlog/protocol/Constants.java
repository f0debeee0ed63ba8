package com.alibaba.taurus.android.tlog.protocol;

/**
 * Values of the log protocol.
 */
public final class Constants {

    /** The "version" every request and reply of the protocol carries. */
    public static final String PROTOCOL_VERSION = "1.0";

    private Constants() {
    }
}
