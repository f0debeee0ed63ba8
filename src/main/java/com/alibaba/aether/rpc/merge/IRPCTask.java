package com.alibaba.aether.rpc.merge;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * A request handed to RPCEfficiencyManager.submitTask: tasks with one request key share one
 * request, and each adds its listener to the callback of that request.
 */
public interface IRPCTask {
    /** Null: the task is not merged with others. */
    Object getRequestKey();

    RPCRequestCallback createCallback();

    ApiEventListener getListener();

    /** Sends the request; callback is null when the key was null and no callback was made. */
    void execute(RPCRequestCallback callback);
}
