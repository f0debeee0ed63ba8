package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgResourcePermission;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgResourcePermissionObject$$Scheme.
 */
public class OrgResourcePermissionObject implements Serializable {

    public CustomResourceObject customResourceObject;

    /** A null model gives null. */
    public static OrgResourcePermissionObject fromIdl(OrgResourcePermission model) {
        if (model == null) {
            return null;
        }
        OrgResourcePermissionObject object = new OrgResourcePermissionObject();
        object.customResourceObject = CustomResourceObject.fromIdl(model.customResourceModel);
        return object;
    }

    /** A null object gives null. */
    public static OrgResourcePermission toIdl(OrgResourcePermissionObject object) {
        if (object == null) {
            return null;
        }
        OrgResourcePermission model = new OrgResourcePermission();
        model.customResourceModel = CustomResourceObject.toIdl(object.customResourceObject);
        return model;
    }
}
