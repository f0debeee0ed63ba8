/*
 * An agent setting for a to-do notice, with an agent type and a principal. Equality uses the type
 * and the principal.
 */
package com.alibaba.taurus.todo.bean.todo;

import android.text.TextUtils;

import java.io.Serializable;

public class TodoNoticeAgentInfo implements Serializable {
    public boolean isAgent = false;
    public String agentType = TodoAgentType.MINE.key;//TodoAgentType
    public TodoStaff principal;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            // info.principal is dereferenced directly, so the compared object must have a non-null
            // principal; isAgent is not compared.
            TodoNoticeAgentInfo info = (TodoNoticeAgentInfo) obj;
            //type & user都相等
            return TextUtils.equals(agentType, info.agentType) && info.principal.equals(this.principal);
        }
    }
}
