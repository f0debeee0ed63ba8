package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.MixCrmCustomerModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by MixCrmCustomerObject$$Scheme.
 */
public class MixCrmCustomerObject implements Serializable {

    public Boolean crmEnabled;
    public boolean isCustomer;

    /** A null model gives null. */
    public static MixCrmCustomerObject fromIdl(MixCrmCustomerModel model) {
        if (model == null) {
            return null;
        }
        MixCrmCustomerObject object = new MixCrmCustomerObject();
        object.crmEnabled = model.crmEnabled;
        object.isCustomer = ConvertVoUtil.toBoolean(model.isCustomer);
        return object;
    }
}
