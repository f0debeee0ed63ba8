package com.alibaba.obuf.android;

/**
 * No instances
 */
public final class R {

    private R() {
    }

}
