package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by CrmContactObject$$Scheme.
 */
public class CrmContactObject implements Serializable {

    public String avatarMediaId;
    public List<com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject> contactExtPropertyList;
    public String contactId;
    public String customerId;
    public String customerName;
    public String data;
    public String mobile;
    public String name;
    public String stateCode;
    public Long uid;
}
