package com.alibaba.taurus.tao.log;

/**
 * The level of a log line, from the most detailed (V) to errors (E).
 */
public enum LogLevel {
    V,
    D,
    I,
    W,
    E;

    public String getName() {
        return name();
    }
}
