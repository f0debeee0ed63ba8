package com.alibaba.doraemon.request;

/** Hears a Request: its start, its progress and its finished Response. */
public interface ResponseReceiver {
    void onRequestStarted(Request request);

    void onProgressChange(Request request, long current, long total);

    void onRequestFinsh(Request request, Response response);
}
