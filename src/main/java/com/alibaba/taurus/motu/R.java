package com.alibaba.taurus.motu;

/**
 * R类占位，无实际用途。
 */
public final class R {
    private R() {
    }
}
