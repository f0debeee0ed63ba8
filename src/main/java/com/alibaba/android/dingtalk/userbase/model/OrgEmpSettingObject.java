package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgEmpSettingObject$$Scheme.
 */
public class OrgEmpSettingObject implements Serializable {

    public boolean customizedPortal;
    public boolean memberView;
    public boolean mobileHide;
    public boolean shareMobile;
}
