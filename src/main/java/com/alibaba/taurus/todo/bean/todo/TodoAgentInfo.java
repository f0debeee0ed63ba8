/*
 * An agent setting for a to-do, made of an agent-type key (MINE by default) and an optional user.
 * Equality uses the type and the user.
 */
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
            // isAgent is not compared. The users match when both are null or when equals() says
            // they do.
            TodoAgentInfo info = (TodoAgentInfo) obj;
            //type & user都相等
            return TextUtils.equals(agentType, info.agentType)
                    && (info.todoUser == null ? this.todoUser == null : info.todoUser.equals(this.todoUser));
        }
    }

    @Override
    public int hashCode() {
        // Hashing only agentType still agrees with equals, because equal objects always share a
        // type.
        return agentType == null ? 0 : agentType.hashCode();
    }
}
