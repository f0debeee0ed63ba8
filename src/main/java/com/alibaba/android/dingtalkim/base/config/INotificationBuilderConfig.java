package com.alibaba.android.dingtalkim.base.config;

import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.wukong.im.Message;

/**
 * Fills the builder of a message's notification (icons, intent, alerts) before it is posted.
 */
public interface INotificationBuilderConfig {
    void onBuildNotification(DtNotificationBuilder dtNotificationBuilder, Message message);
}
