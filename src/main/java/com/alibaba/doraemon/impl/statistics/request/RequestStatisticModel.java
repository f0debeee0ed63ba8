package com.alibaba.doraemon.impl.statistics.request;

/**
 * One request's timings (elapsed-realtime milliseconds) and outcome, gathered by RequestStatistic
 * until the request ends.
 */
class RequestStatisticModel {
    String url;
    String bizType;
    String channel;
    boolean success;
    String errorCode;
    String errorMsg;
    long startTime;
    long startTriggerTime;
    long startLaunchTime;
    long startDispatchTime;
    long startCallServerTime;
    long endCallServerTime;
    long endTime;
}
