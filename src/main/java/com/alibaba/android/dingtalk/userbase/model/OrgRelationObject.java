package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgRelationModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgRelationObject$$Scheme.
 */
public class OrgRelationObject implements Serializable {

    public boolean isCustomerContact;
    public boolean isInExternalContact;
    public boolean isReverseExternalContact;

    /** A null model gives null. */
    public static OrgRelationObject fromIDLModel(OrgRelationModel model) {
        if (model == null) {
            return null;
        }
        OrgRelationObject object = new OrgRelationObject();
        object.isCustomerContact = ConvertVoUtil.toBoolean(model.isCustomerContact);
        object.isInExternalContact = ConvertVoUtil.toBoolean(model.isInExternalContact);
        object.isReverseExternalContact = ConvertVoUtil.toBoolean(model.isReverseExternalContact);
        return object;
    }
}
