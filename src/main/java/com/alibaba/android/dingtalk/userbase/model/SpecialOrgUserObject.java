package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by SpecialOrgUserObject$$Scheme.
 */
public class SpecialOrgUserObject implements Serializable {

    public boolean groupOrgFlow;
    public long uid;
}
