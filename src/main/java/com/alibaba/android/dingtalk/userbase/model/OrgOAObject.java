package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgOAObject$$Scheme.
 */
public class OrgOAObject implements Serializable {

    public String iconMediaId;
    public String title;
    public String url;
}
