package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.UserProfileSettingsModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by UserProfileSettingsObject$$Scheme.
 */
public class UserProfileSettingsObject implements Serializable {

    public boolean hideOrgToAll;
    public boolean realAuthed;
    public boolean searchByMobileOff;
    public boolean showOrgToAll;
    public boolean tagTitleOn;
    public boolean xuexiRegister;

    public static UserProfileSettingsObject fromIDLModel(UserProfileSettingsModel model) {
        if (model == null) {
            return null;
        }
        UserProfileSettingsObject object = new UserProfileSettingsObject();
        object.hideOrgToAll = ConvertVoUtil.toBoolean(model.hideOrgToAll);
        object.realAuthed = ConvertVoUtil.toBoolean(model.realAuthed);
        object.searchByMobileOff = ConvertVoUtil.toBoolean(model.searchByMobileOff);
        object.showOrgToAll = ConvertVoUtil.toBoolean(model.showOrgToAll);
        object.tagTitleOn = ConvertVoUtil.toBoolean(model.tagTitleOn);
        object.xuexiRegister = ConvertVoUtil.toBoolean(model.xuexiRegister);
        return object;
    }

    public static UserProfileSettingsModel toIDLModel(UserProfileSettingsObject object) {
        if (object == null) {
            return null;
        }
        UserProfileSettingsModel model = new UserProfileSettingsModel();
        model.hideOrgToAll = object.hideOrgToAll;
        model.realAuthed = object.realAuthed;
        model.searchByMobileOff = object.searchByMobileOff;
        model.showOrgToAll = object.showOrgToAll;
        model.tagTitleOn = object.tagTitleOn;
        model.xuexiRegister = object.xuexiRegister;
        return model;
    }
}
