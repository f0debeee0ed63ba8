/*
 * A task's assignee or creator. fastjson maps userId to id and imgId to mediaId.
 */
package com.alibaba.taurus.todo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class WorkflowTaskUser {
    @JSONField(name = "userId")
    public String id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "imgId")
    public String mediaId;
}
