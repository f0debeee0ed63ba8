/*
 * An enum of reminder times, each with a key string and a label loaded from app string resources.
 */
package com.alibaba.taurus.todo.bean.todo;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.todo.interfaze.R;

import java.io.Serializable;

public enum TodoNotificationType implements Serializable {
    AT_CREATED("createTime", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_at_created)),
    NO_NOTIFICATION("NO_NOTIFICATION", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_no_notification)),
    START("startTime", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_start_time)),
    FIVE_MINUTES_AGO("fiveMinutes", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_five_minutest)),
    FIVETEEN_MINUTES_AGO("fifteenMinutes", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_fifteen_minutes)),
    THIRTY_MINUTES_AGO("halfHour", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_half_hour)),
    AN_HOUR_AGO("anHour", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_an_hour)),
    /**
     * All labels resolve when the enum initializes, so the app context must exist first.
     */
    A_DAY_AGO("oneDay", DinggovAppContext.getAppContext().getString(R.string.todo_notification_type_one_dat));

    public String key;
    public String desc;

    TodoNotificationType(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    TodoNotificationType() {
    }
}
