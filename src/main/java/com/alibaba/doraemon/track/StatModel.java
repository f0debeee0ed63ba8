package com.alibaba.doraemon.track;

/** Timings and the path of one request, as the engine's dispatchers record them. */
public class StatModel {
    public long dispatcherTimeStamp;
    public long endSegmentTimeStamp;
    /** 4: served from the cache; 5: from the network. */
    public int hitFrom;
    /** 1: http. */
    public int protocol;
    /** Bit 1: the host could be rewritten; bit 2: the rewrite was dropped after an error. */
    public int rewriteState;
}
