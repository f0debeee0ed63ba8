/*
 * An enum of reminder channels, each with a key string and a localized label that
 * getNotificationStr appends to its summary.
 */
package com.alibaba.taurus.todo.bean.todo;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.todo.interfaze.R;

import java.io.Serializable;

public enum TodoNotificationWay implements Serializable {
    /**
     * The keys are lowercase words that differ from some constant names, such as SMS → "message"
     * and PHONE → "telephone".
     */
    APP("app", DinggovAppContext.getAppContext().getString(R.string.todo_notification_way_in_app)),
    SMS("message", DinggovAppContext.getAppContext().getString(R.string.todo_notification_way_in_note)),
    PHONE("telephone", DinggovAppContext.getAppContext().getString(R.string.todo_notification_way_in_phone)),
    NOTIFICATION("notification", DinggovAppContext.getAppContext().getString(R.string.todo_notification_work));

    public String key;
    public String desc;

    TodoNotificationWay(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
