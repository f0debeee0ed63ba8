package com.zenraria.emm.support.log;

/** Categories that NQLog lines are filed under. */
public enum LogCategory {
    REQUEST,
    UTIL
}
