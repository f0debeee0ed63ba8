package com.alibaba.taurus.network;

/**
 * Told when a scheduler starts a call and when it has its result.
 */
public interface IRequestListener {

    void onRequestStart(ICall call);

    void onRequestEnd(ICall call);
}
