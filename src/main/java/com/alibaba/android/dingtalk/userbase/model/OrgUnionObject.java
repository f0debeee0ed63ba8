package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgUnionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgUnionObject$$Scheme.
 */
public class OrgUnionObject implements Serializable {

    public long deptId;
    public String deptName;
    public boolean hasSubDept;
    public long orgId;
    public String orgName;
    public String qrCodeUrl;
    public long unionOrgId;
    public String unionOrgName;
    public int unionType;

    /** A null model gives null. */
    public static OrgUnionObject fromIdl(OrgUnionModel model) {
        if (model == null) {
            return null;
        }
        OrgUnionObject object = new OrgUnionObject();
        object.deptId = ConvertVoUtil.toLong(model.deptId);
        object.deptName = model.deptName;
        object.hasSubDept = ConvertVoUtil.toBoolean(model.hasSubDept);
        object.orgId = ConvertVoUtil.toLong(model.orgId);
        object.orgName = model.orgName;
        object.qrCodeUrl = model.qrCodeUrl;
        object.unionOrgId = ConvertVoUtil.toLong(model.unionOrgId);
        object.unionOrgName = model.unionOrgName;
        object.unionType = ConvertVoUtil.toInt(model.unionType);
        return object;
    }

    public OrgUnionModel toIdl() {
        OrgUnionObject object = this;
        OrgUnionModel model = new OrgUnionModel();
        model.deptId = object.deptId;
        model.deptName = object.deptName;
        model.hasSubDept = object.hasSubDept;
        model.orgId = object.orgId;
        model.orgName = object.orgName;
        model.qrCodeUrl = object.qrCodeUrl;
        model.unionOrgId = object.unionOrgId;
        model.unionOrgName = object.unionOrgName;
        model.unionType = object.unionType;
        return model;
    }
}
