package com.alibaba.android.dingtalkim.mdrender.cache;

/**
 * Parses markdown ahead of display into a parse cacher; delayMillis is how long it waits after a
 * request before parsing, so that a burst of incoming messages is parsed together.
 */
public class MdPreparser {
    private final long delayMillis;
    private final MdParseCacher parseCacher;

    public MdPreparser(long delayMillis, MdParseCacher parseCacher) {
        this.delayMillis = delayMillis;
        this.parseCacher = parseCacher;
    }
}
