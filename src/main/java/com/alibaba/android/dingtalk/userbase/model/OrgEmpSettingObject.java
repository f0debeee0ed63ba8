package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmpSettingModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrgEmpSettingObject$$Scheme.
 */
public class OrgEmpSettingObject implements Serializable {

    public boolean customizedPortal;
    public boolean memberView;
    public boolean mobileHide;
    public boolean shareMobile;

    /** A null model gives null. */
    public static OrgEmpSettingObject fromIDLModel(OrgEmpSettingModel model) {
        if (model == null) {
            return null;
        }
        OrgEmpSettingObject object = new OrgEmpSettingObject();
        object.customizedPortal = ConvertVoUtil.toBoolean(model.customizedPortal);
        object.memberView = ConvertVoUtil.toBoolean(model.memberView);
        object.mobileHide = ConvertVoUtil.toBoolean(model.mobileHide);
        object.shareMobile = ConvertVoUtil.toBoolean(model.shareMobile);
        return object;
    }

    /** A null object gives null. */
    public static OrgEmpSettingModel toIDLModel(OrgEmpSettingObject object) {
        if (object == null) {
            return null;
        }
        OrgEmpSettingModel model = new OrgEmpSettingModel();
        model.customizedPortal = object.customizedPortal;
        model.memberView = object.memberView;
        model.mobileHide = object.mobileHide;
        model.shareMobile = object.shareMobile;
        return model;
    }
}
