package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgDeptSettingObject$$Scheme.
 */
public class OrgDeptSettingObject implements Serializable {

    public boolean autoAddInGroup;
    public boolean groupCreated;
    public boolean includeSubDeptInGroup;
    public boolean isCcpParentDept;
}
