/*
 * Action attached to a message box, made of an action type and its value.
 */
package com.alibaba.taurus.todo.model.msg;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TodoMessageBoxAction {

    @StringDef({ActionType.LINK, ActionType.CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType{
        String LINK = "link";
        String CUSTOM = "custom";
    }

    /**
     * Defaults to LINK, so a new action is a link until actionType is set to CUSTOM. StringDef is
     * checked only when the code is compiled.
     */
    public String actionType = ActionType.LINK;
    public String actionValue;
}
