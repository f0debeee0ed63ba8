package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by PersonStatusObject$$Scheme.
 */
public class PersonStatusObject implements Serializable {

    public long et;
    public PersonStatusObjectExt ext;
    public String icon;
    public long st;
    public String status;
}
