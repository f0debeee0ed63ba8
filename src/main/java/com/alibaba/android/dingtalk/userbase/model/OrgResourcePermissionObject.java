package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgResourcePermissionObject$$Scheme.
 */
public class OrgResourcePermissionObject implements Serializable {

    public CustomResourceObject customResourceObject;
}
