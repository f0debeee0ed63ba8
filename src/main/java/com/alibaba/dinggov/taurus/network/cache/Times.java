/*
 * Durations in milliseconds, each built from smaller ones; HOUR is 60 * 60 * 1000 = 3,600,000.
 */
package com.alibaba.dinggov.taurus.network.cache;

public interface Times {
    long SECOND = 1000;
    long MINUTE = 60 * SECOND;
    long HALF_HOUR = 30 * MINUTE;
    long HOUR = 60 * MINUTE;
    long HALF_DAY = 12 * HOUR;
    long DAY = 24 * HOUR;
    long WEEK = 7 * DAY;
    long MONTH = 30 * DAY;
    long YEAR = 365 * DAY;
}
