package com.alibaba.taurus.im.notification.header.repository;

import com.alibaba.taurus.im.notification.header.LoginSyncListener;

/**
 * Lets callers subscribe to login notices synced to the pad or the PC; each add should be paired
 * with the matching remove.
 */
public interface LoginSyncService {

    /**
     * 添加To Pad消息同步监听
     *
     * @param listener {@link LoginSyncListener}
     */
    void addPadListener(LoginSyncListener listener);

    /**
     * 移除To Pad消息同步监听
     *
     * @param listener {@link LoginSyncListener}
     */
    void removePadListener(LoginSyncListener listener);

    /**
     * 添加To PC消息同步监听
     *
     * @param listener {@link LoginSyncListener}
     */
    void addPcListener(LoginSyncListener listener);

    /**
     * 移除To PC消息同步监听
     *
     * @param listener {@link LoginSyncListener}
     */
    void removePcListener(LoginSyncListener listener);
}
