package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgPermissionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgPermissionObject$$Scheme.
 */
public class OrgPermissionObject implements Serializable {

    public boolean canManager;
    public String unableClickReason;
    public String unableSelectReason;

    /** A null model gives null. */
    public static OrgPermissionObject fromIdl(OrgPermissionModel model) {
        if (model == null) {
            return null;
        }
        OrgPermissionObject object = new OrgPermissionObject();
        object.canManager = ConvertVoUtil.toBoolean(model.canManager);
        object.unableClickReason = model.unableClickReason;
        object.unableSelectReason = model.unableSelectReason;
        return object;
    }

    /** A null object gives null. */
    public static OrgPermissionModel toIdl(OrgPermissionObject object) {
        if (object == null) {
            return null;
        }
        OrgPermissionModel model = new OrgPermissionModel();
        model.canManager = object.canManager;
        model.unableClickReason = object.unableClickReason;
        model.unableSelectReason = object.unableSelectReason;
        return model;
    }
}
