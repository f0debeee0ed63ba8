package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by OrgEmpPermissionObject$$Scheme.
 */
public class OrgEmpPermissionObject implements Serializable {

    public boolean canEdit;
    public boolean open;
    public int permissionType;
    public List permits;
}
