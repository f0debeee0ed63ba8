package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by AccountObject$$Scheme.
 */
public class AccountObject implements Serializable {

    public String accountType;
    public String createFromOrgCorpId;
}
