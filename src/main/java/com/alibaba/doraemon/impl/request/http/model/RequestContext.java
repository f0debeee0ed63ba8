package com.alibaba.doraemon.impl.request.http.model;

/** The state of one request across its tries. */
public class RequestContext {
    /** Tries made so far. */
    public int retryTimes;
    /** Tries the retry policy allows in all. */
    public int canRetryCount;
    /** The network kind of the first try. */
    public String networkTypeOrigin;
    /** The network kind the current try was forced to, or null. */
    public String networkTypeFallback;
}
