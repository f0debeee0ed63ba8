package com.alibaba.aether.rpc.merge;

/**
 * What a merged request's callbacks ask of the manager that merged them: to be dropped once
 * answered, and to run their results on its thread.
 */
public interface IRPCEfficiencyCallback {
    void removeRequestCallback(RPCRequestCallback callback);

    void removeIdsCallback(RPCIDSRequestCallback callback);

    void runOnThread(Runnable runnable);
}
