package com.alibaba.laiwang.xpn.utils;

/** How a push channel's registration stands. */
public enum RegState {
    /** Not registered, or the registration has lapsed. */
    NONE,
    /** Registered, and its token handed on. */
    SUCCESS,
    /** The vendor refused the registration. */
    REJECT
}
