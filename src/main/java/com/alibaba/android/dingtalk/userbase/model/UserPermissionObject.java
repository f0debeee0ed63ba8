package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.UserPermissionModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by UserPermissionObject$$Scheme.
 */
public class UserPermissionObject implements Serializable {

    public boolean canBeSendConference;
    public boolean canBeSendDing;
    public boolean canBeSentFriendRequest;
    public boolean canBeSentMsg;
    public boolean couldCreateOrg;
    public boolean couldShowMobile;

    /** A null model gives null. */
    public static UserPermissionObject fromIdl(UserPermissionModel model) {
        if (model == null) {
            return null;
        }
        UserPermissionObject object = new UserPermissionObject();
        object.canBeSendConference = ConvertVoUtil.toBoolean(model.canBeSendConference);
        object.canBeSendDing = ConvertVoUtil.toBoolean(model.canBeSendDing);
        object.canBeSentFriendRequest = ConvertVoUtil.toBoolean(model.canBeSentFriendRequest);
        object.canBeSentMsg = ConvertVoUtil.toBoolean(model.canBeSentMsg);
        object.couldCreateOrg = ConvertVoUtil.toBoolean(model.couldCreateOrg);
        object.couldShowMobile = ConvertVoUtil.toBoolean(model.couldShowMobile);
        return object;
    }
}
