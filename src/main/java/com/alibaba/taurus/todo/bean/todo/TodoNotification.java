/*
 * Holds a to-do's reminder settings: a notification way and a fixed list of selectable reminder
 * times. The constructor fills that list with every type and selects only NO_NOTIFICATION. The
 * other methods update the selection flags and build a remind-rule code and a display string from
 * whatever is selected.
 */
package com.alibaba.taurus.todo.bean.todo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodoNotification implements Serializable {
    public TodoNotificationWay way;
    public List<TodoNotificationSelectedBean> notificationTypes;

    public void setNotificationTime(List<TodoNotificationType> notificationTime) {
        // Every bean is overwritten, so a type missing from the argument becomes unselected,
        // NO_NOTIFICATION included. The argument must be non-null.
        for (int i = 0; i < this.notificationTypes.size(); i++) {
            TodoNotificationSelectedBean selectedBean = this.notificationTypes.get(i);
            selectedBean.setSelected(notificationTime.contains(selectedBean.type));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            // The list is compared element by element with the bean's equals, so the order of the
            // list matters. The way is compared by enum identity.
            TodoNotification notification = (TodoNotification) obj;
            //提醒类型 & 提醒方式都相等
            return notificationTypes.equals(notification.notificationTypes) && notification.way == this.way;
        }
    }

    public TodoNotification() {
        // The field has no initializer, so this branch always runs when the object is constructed.
        if (this.notificationTypes == null) {
            notificationTypes = new ArrayList<>();
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.NO_NOTIFICATION, true));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.AT_CREATED, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.START, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.FIVE_MINUTES_AGO, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.FIVETEEN_MINUTES_AGO, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.THIRTY_MINUTES_AGO, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.AN_HOUR_AGO, false));
            notificationTypes.add(new TodoNotificationSelectedBean(TodoNotificationType.A_DAY_AGO, false));
        }
        // A new notification always starts with in-app reminders.
        this.way = TodoNotificationWay.APP;
    }

    public String getRemindRule() {
        String remindRule = "routine"; //routine-默认，userDefined-提前多久，noReminder-不提醒
        if (notificationTypes != null) {
            boolean hasNoReminder = false;
            for (TodoNotificationSelectedBean notificationType : notificationTypes) {
                if (notificationType.type == TodoNotificationType.NO_NOTIFICATION && notificationType.isSelected()) {
                    hasNoReminder = true;
                    break;
                }
            }

            // Gives "noReminder" when NO_NOTIFICATION is selected and "userDefined" otherwise,
            // even if nothing is selected. "routine" is returned only when the list is null.
            remindRule = hasNoReminder ? "noReminder" : "userDefined";
        }

        return remindRule;
    }

    /**
     * 获取已选提醒时间和提醒方式的字符串
     */
    public String getNotificationStr() {
        boolean hasNoReminder = false;
        StringBuilder builder = new StringBuilder();
        // Example: with START and A_DAY_AGO selected and way APP, the result is "<start desc>,
        // <one-day desc>, <app desc>". When NO_NOTIFICATION is selected, its label is added
        // without a comma and the way is left off.
        for (int i = 0; i<notificationTypes.size(); i++){
            TodoNotificationSelectedBean selectedBean = notificationTypes.get(i);
            if (selectedBean != null && selectedBean.isSelected()) {
                builder.append(selectedBean.type.desc);
                if(selectedBean.type == TodoNotificationType.NO_NOTIFICATION){
                    hasNoReminder = true;
                }else{
                    builder.append(", ");
                }
            }
        }

        if(!hasNoReminder){
            builder.append(way.desc);
        }
        return builder.toString();
    }
}
