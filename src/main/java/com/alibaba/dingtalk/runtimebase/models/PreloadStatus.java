/*
 * Three groups of int codes, for progress, state and status, whose values overlap across groups;
 * for example, 200 is both STATE_READY and STATUS_OK. A value therefore has meaning only when its
 * group is known.
 */
package com.alibaba.dingtalk.runtimebase.models;

public class PreloadStatus {
    public static final int PROGRESS_UNKNOWN = -1;
    public static final int PROGRESS_IDLE = 0;
    /**
     * The values do not follow the sequence: START is 100 while DONE is 1, so compare progress
     * codes by equality, never by size.
     */
    public static final int PROGRESS_START = 100;
    public static final int PROGRESS_DONE = 1;

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_IDLE = 0;
    /**
     * READY is 200 while LOADING, LOADED and FAILED are 1 to 3, so ordering comparisons on states
     * are meaningless.
     */
    public static final int STATE_READY = 200;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_OK = 200;
    public static final int STATUS_REDIRECT = 300;
    public static final int STATUS_NOT_MODIFIED = 304;
    public static final int STATUS_BAD_REQUEST = 400;
}
