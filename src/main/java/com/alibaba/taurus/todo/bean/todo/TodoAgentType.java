/*
 * An enum of the two agent types, each with a key string and a localized label.
 */
package com.alibaba.taurus.todo.bean.todo;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.todo.interfaze.R;

import java.io.Serializable;

public enum TodoAgentType implements Serializable {
    /**
     * Labels are read from string resources when the enum is initialized, so the app context must
     * already exist by then.
     */
    MINE("MINE", DinggovAppContext.getAppContext().getString(R.string.todo_agent_type_mine)),
    AGENT("AGENT", DinggovAppContext.getAppContext().getString(R.string.todo_agent_type_agent));
    public String key;
    public String desc;

    TodoAgentType(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }
}
