package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by OrgInfoObject$$Scheme.
 */
public class OrgInfoObject implements Serializable {

    public String alertMsg;
    public int authLevel;
    public long belongOrgId;
    public String belongOrgName;
    public String brief;
    public String corpId;
    public String ext;
    public int from;
    public int industryCode;
    public String industryDesc;
    public String inviteCode;
    public boolean isTemp;
    public boolean leavePermission;
    public String logoMediaId;
    public boolean managePermission;
    public long orgId;
    public String orgName;
    public OrgOAObject orgOAObject;
    public String region;
    public int rightsLevel;
    public OrganizationSettingsObject settingsObject;
    public boolean showCrm;
    public long spaceId;
    public List<com.alibaba.android.dingtalk.userbase.idl.TagInfoModel> tags;
    public int teamType;
    public long uid;
}
