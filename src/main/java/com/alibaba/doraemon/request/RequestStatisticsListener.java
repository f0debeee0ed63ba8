package com.alibaba.doraemon.request;

/** Hears the stages of requests, by request id, for statistics. */
public interface RequestStatisticsListener {
    void onRequestStart(String type, String requestId, String messageId);

    void onRequestSuccess(String type, long cost, long requestId, String requestIdStr, String extra);

    void onRequestFailed(String type, long errorCode, long cost, String requestId, String extra, String errorMsg);

    void onRequestFinish(String requestId);

    void onHitCacheSuccess(String bizType, String requestIdStr, String messageId);

    void onRequestCancel(String requestId);

    /** Hears nothing; a listener overrides the stages it needs. */
    class RequestStatisticsListenerAdapter implements RequestStatisticsListener {
        @Override
        public void onRequestStart(String type, String requestId, String messageId) {
        }

        @Override
        public void onRequestSuccess(String type, long cost, long requestId, String requestIdStr, String extra) {
        }

        @Override
        public void onRequestFailed(String type, long errorCode, long cost, String requestId, String extra, String errorMsg) {
        }

        @Override
        public void onRequestFinish(String requestId) {
        }

        @Override
        public void onHitCacheSuccess(String bizType, String requestIdStr, String messageId) {
        }

        @Override
        public void onRequestCancel(String requestId) {
        }
    }
}
