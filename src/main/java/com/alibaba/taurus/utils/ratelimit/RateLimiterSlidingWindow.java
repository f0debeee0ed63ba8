package com.alibaba.taurus.utils.ratelimit;

/**
 * One 10 s window of RateLimiterSlidingWindowComputer: when it starts and how many requests fell
 * into it. The computer moves and resets windows in place.
 */
class RateLimiterSlidingWindow {

    long startTime;
    int count;

    RateLimiterSlidingWindow(long startTime, int count) {
        this.startTime = startTime;
        this.count = count;
    }
}
