package com.alibaba.doraemon.impl.request.statistics;

/**
 * Told of each step a request takes through the dispatcher, by its request id: queued (wait),
 * picked up (triggered), launched, dispatched to the network, and delivered.
 */
public interface IDispatchCallback {
    void onRequestWait(String requestId);

    void onRequestTriggered(String requestId);

    void onRequestLaunch(String requestId);

    void onDispatch(String requestId);

    void onRequestDelivery(String requestId);
}
