package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by MixCrmCustomerObject$$Scheme.
 */
public class MixCrmCustomerObject implements Serializable {

    public Boolean crmEnabled;
    public boolean isCustomer;
}
