/*
 * Declares notification controls: synchronous enabled and muted checks, asynchronous get and set
 * of the setting, and clearing shown notifications.
 */
package com.alibaba.taurus.im.base;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

public interface IMNotificationService {
    boolean isNotificationEnabled();

    void setNotificationSetting(boolean enable, BaseServiceCallBack<Boolean> callback);

    boolean isNotificationMuted();

    void getNotificationSetting(BaseServiceCallBack<Boolean> callback);

    void clearNotifications();
}
