package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgRelationObject$$Scheme.
 */
public class OrgRelationObject implements Serializable {

    public boolean isCustomerContact;
    public boolean isInExternalContact;
    public boolean isReverseExternalContact;
}
