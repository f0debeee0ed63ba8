package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.CrmContactModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgExtPropertyModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import java.util.ArrayList;

import java.io.Serializable;
import java.util.List;

/**
 * A data object of the contact service, serialised field by field by CrmContactObject$$Scheme.
 */
public class CrmContactObject implements Serializable {

    public String avatarMediaId;
    public List<com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject> contactExtPropertyList;
    public String contactId;
    public String customerId;
    public String customerName;
    public String data;
    public String mobile;
    public String name;
    public String stateCode;
    public Long uid;

    /** Fills this object from the model and returns it; a null model leaves it as it is. */
    public CrmContactObject fromIDLModel(CrmContactModel model) {
        if (model == null) {
            return this;
        }
        CrmContactObject object = this;
        object.avatarMediaId = model.avatarMediaId;
        if (model.contactExtPropertyList != null) {
            object.contactExtPropertyList = new ArrayList<>();
            for (OrgExtPropertyModel item : model.contactExtPropertyList) {
                object.contactExtPropertyList.add(OrgExtPropertyObject.fromIDLModel(item));
            }
        }
        object.contactId = model.contactId;
        object.customerId = model.customerId;
        object.customerName = model.customerName;
        object.data = model.data;
        object.mobile = model.mobile;
        object.name = model.name;
        object.stateCode = model.stateCode;
        object.uid = model.uid;
        return this;
    }
}
