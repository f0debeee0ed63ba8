package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SuperUserSettingModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A data object of the contact service, serialised field by field by SuperUserSettingObject$$Scheme.
 */
public class SuperUserSettingObject implements Serializable {

    public boolean open;
    public List<String> permitStaffIds;
    public Map<String, Integer> protectSwitch;

    /** A null model gives null. */
    public static SuperUserSettingObject fromIDLModel(SuperUserSettingModel model) {
        if (model == null) {
            return null;
        }
        SuperUserSettingObject object = new SuperUserSettingObject();
        object.open = ConvertVoUtil.toBoolean(model.open);
        object.permitStaffIds = model.permitStaffIds;
        object.protectSwitch = model.protectSwitch;
        return object;
    }

    /** A null object gives null. */
    public static SuperUserSettingModel toIDLModel(SuperUserSettingObject object) {
        if (object == null) {
            return null;
        }
        SuperUserSettingModel model = new SuperUserSettingModel();
        model.open = object.open;
        model.permitStaffIds = object.permitStaffIds;
        model.protectSwitch = object.protectSwitch;
        return model;
    }
}
