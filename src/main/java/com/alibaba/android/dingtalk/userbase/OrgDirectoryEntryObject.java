package com.alibaba.android.dingtalk.userbase;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgDirectoryEntryObject$$Scheme.
 */
public class OrgDirectoryEntryObject implements Serializable {

    public String actionUrl;
    public String code;
    public String iconMediaId;
    public String name;
}
