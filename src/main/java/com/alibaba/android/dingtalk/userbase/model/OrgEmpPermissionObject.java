package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmpPermissionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by OrgEmpPermissionObject$$Scheme.
 */
public class OrgEmpPermissionObject implements Serializable {

    public boolean canEdit;
    public boolean open;
    public int permissionType;
    public List permits;

    /** A null model gives null. */
    public static OrgEmpPermissionObject fromIDLModel(OrgEmpPermissionModel model) {
        if (model == null) {
            return null;
        }
        OrgEmpPermissionObject object = new OrgEmpPermissionObject();
        object.canEdit = ConvertVoUtil.toBoolean(model.canEdit);
        object.open = ConvertVoUtil.toBoolean(model.open);
        object.permissionType = ConvertVoUtil.toInt(model.permissionType);
        object.permits = model.permits;
        return object;
    }

    public OrgEmpPermissionModel toIDLModel() {
        OrgEmpPermissionObject object = this;
        OrgEmpPermissionModel model = new OrgEmpPermissionModel();
        model.canEdit = object.canEdit;
        model.open = object.open;
        model.permissionType = object.permissionType;
        model.permits = object.permits;
        return model;
    }
}
