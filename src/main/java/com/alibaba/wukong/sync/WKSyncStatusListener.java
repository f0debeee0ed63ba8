package com.alibaba.wukong.sync;

import com.alibaba.wukong.WKListener;

/**
 * 同步状态监听接口
 */
public interface WKSyncStatusListener extends WKListener {

    /**
     * 收到同步推送时回调
     * @param object
     */
    void onSyncReceive(final SyncPushObject object);

    /**
     * 当一次拉消息处理完成
     * @param object
     */
    void onSyncProcessed(final SyncPushObject object);

}
