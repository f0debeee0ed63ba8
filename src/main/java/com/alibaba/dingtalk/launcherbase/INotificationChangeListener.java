/*
 * Callback that receives the new unread count when notifications change.
 */
package com.alibaba.dingtalk.launcherbase;

/**
 * 通知变化监听器
 */
public interface INotificationChangeListener {
    void onNotificationChanged(int unreadCount);
}
