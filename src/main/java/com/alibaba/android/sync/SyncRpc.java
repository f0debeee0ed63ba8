/*
 * Transport given to the engine at creation: getState4, getDiff3 and ackDiff3 return nothing and
 * report through their listener's onSuccess or onFailure, while push listeners are registered or
 * removed per stream id.
 */
package com.alibaba.android.sync;

public interface SyncRpc {
    long getHandle();

    /**
     * 获取state
     */
    void getState4(byte[] streamData, SyncRpcGetStateListener resultListener);

    /**
     * 获取diff信息
     */
    void getDiff3(byte[] streamSyncData, SyncRpcGetDiffListener resultListener);

    /**
     * ack diff
     */
    void ackDiff3(byte[] diffData, SyncRpcAckDiffListener resultListener);

    /**
     * 注册消息推送的监听器
     * @param streamId 流id
     */
    void registerPushListener(String streamId, SyncPushListener listener);

    /**
     * 反注册消息推送的监听器
     * @param streamId 流id
     */
    void unregisterPushListener(String streamId);

}
