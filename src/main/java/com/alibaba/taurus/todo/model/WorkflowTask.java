/*
 * Workflow task as parsed by fastjson. JSONField maps the server names taskUuid, packageUuid,
 * subject, appKey and appName onto id, typeId, title, sourceKey and sourceName; fields without the
 * annotation use their own names.
 */
package com.alibaba.taurus.todo.model;

import androidx.annotation.StringDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class WorkflowTask {

    /**
     * Source-only constants for the type field. StringDef lets lint check the values assigned, but
     * nothing checks them at runtime.
     */
    @StringDef({Type.INITIATED, Type.TODO, Type.DONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        String INITIATED = "initiated";
        String TODO = "todo";
        String DONE = "done";
    }

    @JSONField(name = "taskUuid")
    public String id;

    @JSONField(name = "packageUuid")
    public String typeId;

    public WorkflowTaskUser assignee;

    @JSONField(name = "subject")
    public String title;

    public String type;

    public WorkflowTaskUser creator;

    public boolean needVpn;

    public Date createTime;

    public Date finishTime;

    @JSONField(name = "appKey")
    public String sourceKey;

    @JSONField(name = "appName")
    public String sourceName;

    public String mobileUrl;

    public String url;
}
