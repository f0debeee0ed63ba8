package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;

import com.alibaba.android.dingtalk.userbase.idl.OrgInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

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

    /** A null model gives null. */
    public static OrgInfoObject fromIDLModel(OrgInfoModel model) {
        if (model == null) {
            return null;
        }
        OrgInfoObject object = new OrgInfoObject();
        object.alertMsg = model.alertMsg;
        object.authLevel = ConvertVoUtil.toInt(model.authLevel);
        object.belongOrgId = ConvertVoUtil.toLong(model.belongOrgId);
        object.belongOrgName = model.belongOrgName;
        object.brief = model.brief;
        object.corpId = model.corpId;
        object.ext = model.ext;
        object.from = ConvertVoUtil.toInt(model.from);
        object.industryCode = ConvertVoUtil.toInt(model.industryCode);
        object.industryDesc = model.industryDesc;
        object.inviteCode = model.inviteCode;
        object.isTemp = ConvertVoUtil.toBoolean(model.isTemp);
        object.leavePermission = ConvertVoUtil.toBoolean(model.leavePermission);
        object.logoMediaId = model.logoMediaId;
        object.managePermission = ConvertVoUtil.toBoolean(model.managePermission);
        object.orgId = ConvertVoUtil.toLong(model.orgId);
        object.orgName = model.orgName;
        object.orgOAObject = OrgOAObject.fromIdl(model.orgOAModel);
        object.region = model.region;
        object.rightsLevel = ConvertVoUtil.toInt(model.rightsLevel);
        object.settingsObject = OrganizationSettingsObject.fromIdl(model.settingsModel);
        object.showCrm = ConvertVoUtil.toBoolean(model.showCrm);
        object.spaceId = ConvertVoUtil.toLong(model.spaceId);
        object.tags = model.tags;
        object.teamType = ConvertVoUtil.toInt(model.teamType);
        object.uid = ConvertVoUtil.toLong(model.uid);
        return object;
    }

    /** A null object gives null. */
    public static OrgInfoModel toIDLModel(OrgInfoObject object) {
        if (object == null) {
            return null;
        }
        OrgInfoModel model = new OrgInfoModel();
        model.alertMsg = object.alertMsg;
        model.authLevel = object.authLevel;
        model.belongOrgId = object.belongOrgId;
        model.belongOrgName = object.belongOrgName;
        model.brief = object.brief;
        model.corpId = object.corpId;
        model.ext = object.ext;
        model.from = object.from;
        model.industryCode = object.industryCode;
        model.industryDesc = object.industryDesc;
        model.inviteCode = object.inviteCode;
        model.isTemp = object.isTemp;
        model.leavePermission = object.leavePermission;
        model.logoMediaId = object.logoMediaId;
        model.managePermission = object.managePermission;
        model.orgId = object.orgId;
        model.orgName = object.orgName;
        model.orgOAModel = OrgOAObject.toIdl(object.orgOAObject);
        model.region = object.region;
        model.rightsLevel = object.rightsLevel;
        model.settingsModel = OrganizationSettingsObject.toIdl(object.settingsObject);
        model.showCrm = object.showCrm;
        model.spaceId = object.spaceId;
        model.tags = object.tags;
        model.teamType = object.teamType;
        model.uid = object.uid;
        return model;
    }
}
