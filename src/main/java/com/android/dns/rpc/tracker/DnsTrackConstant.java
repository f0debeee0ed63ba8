/*
 * Names the count and property keys that DnsTracker registers for the DNS_RPC event, which callers
 * then use as keys in the maps passed to track.
 */
package com.android.dns.rpc.tracker;

/**
 * Provide tracker keys, which used in DNS_RPC event.
 */
public class DnsTrackConstant {

    public static final String KEY_HOST = "host";

    public static final String KEY_SERVER_TYPE = "server_type";

    public static final String KEY_SUCCESS_COUNT = "success_count";

    public static final String KEY_RETRY_COUNT = "retry_count";

    public static final String KEY_COST = "cost";

    public static final String KEY_ERR_MSG = "errMsg";
}
