package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgPermissionObject$$Scheme.
 */
public class OrgPermissionObject implements Serializable {

    public boolean canManager;
    public String unableClickReason;
    public String unableSelectReason;
}
