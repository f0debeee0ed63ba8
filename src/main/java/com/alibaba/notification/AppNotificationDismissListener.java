package com.alibaba.notification;

import com.alibaba.dinggov.notification.inapp.BaseInappNotification;
import com.alibaba.taurus.im.base.idl.WindowModel;

/** Told when an in-app notification goes away, with the window it showed. */
public interface AppNotificationDismissListener {
    void onDismiss(BaseInappNotification notification, WindowModel windowModel);
}
