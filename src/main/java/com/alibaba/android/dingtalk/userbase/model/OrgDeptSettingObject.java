package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptSettingModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgDeptSettingObject$$Scheme.
 */
public class OrgDeptSettingObject implements Serializable {

    public boolean autoAddInGroup;
    public boolean groupCreated;
    public boolean includeSubDeptInGroup;
    public boolean isCcpParentDept;

    public static OrgDeptSettingObject fromIDLModel(OrgDeptSettingModel model) {
        if (model == null) {
            return null;
        }
        OrgDeptSettingObject object = new OrgDeptSettingObject();
        object.autoAddInGroup = ConvertVoUtil.convertBoolean(model.autoAddInGroup);
        object.groupCreated = ConvertVoUtil.convertBoolean(model.groupCreated);
        object.includeSubDeptInGroup = ConvertVoUtil.convertBoolean(model.includeSubDeptInGroup);
        object.isCcpParentDept = ConvertVoUtil.convertBoolean(model.isCcpParentDept);
        return object;
    }

    public static OrgDeptSettingModel toIDLModel(OrgDeptSettingObject object) {
        if (object == null) {
            return null;
        }
        OrgDeptSettingModel model = new OrgDeptSettingModel();
        model.autoAddInGroup = object.autoAddInGroup;
        model.groupCreated = object.groupCreated;
        model.includeSubDeptInGroup = object.includeSubDeptInGroup;
        model.isCcpParentDept = object.isCcpParentDept;
        return model;
    }
}
