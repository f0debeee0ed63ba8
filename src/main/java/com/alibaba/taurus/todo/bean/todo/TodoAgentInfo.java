package com.alibaba.taurus.todo.bean.todo;

import android.text.TextUtils;

import java.io.Serializable;

public class TodoAgentInfo implements Serializable {
    public boolean isAgent = false;
    public String agentType = TodoAgentType.MINE.key;//TodoAgentType
    public TodoStaff todoUser;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            TodoAgentInfo info = (TodoAgentInfo) obj;
            //type & user都相等
            return TextUtils.equals(agentType, info.agentType) && info.todoUser.equals(this.todoUser);
        }
    }
}
