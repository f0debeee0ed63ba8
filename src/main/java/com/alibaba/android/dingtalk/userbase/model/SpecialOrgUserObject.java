package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SpecialOrgUserModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by SpecialOrgUserObject$$Scheme.
 */
public class SpecialOrgUserObject implements Serializable {

    public boolean groupOrgFlow;
    public long uid;

    /** A null model gives null. */
    public static SpecialOrgUserObject fromIdl(SpecialOrgUserModel model) {
        if (model == null) {
            return null;
        }
        SpecialOrgUserObject object = new SpecialOrgUserObject();
        object.groupOrgFlow = ConvertVoUtil.toBoolean(model.groupOrgFlow);
        object.uid = ConvertVoUtil.toLong(model.uid);
        return object;
    }
}
