package com.alibaba.taurus.todo.bean.todo;

public class TodoNotificationSelectedBean extends TodoSelectBean {
    public TodoNotificationType type;

    public TodoNotificationSelectedBean() {
    }

    public TodoNotificationSelectedBean(TodoNotificationType type, boolean isSelect) {
        this.type = type;
        this.setSelected(isSelect);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            TodoNotificationSelectedBean selectedBean = (TodoNotificationSelectedBean) obj;
            // Equality needs the same type by identity and the same selected and force flags, so
            // toggling selection changes equality.
            return selectedBean.isSelected() == this.isSelected() && selectedBean.type == this.type && selectedBean.isForce() == this.isForce();
        }
    }
}
