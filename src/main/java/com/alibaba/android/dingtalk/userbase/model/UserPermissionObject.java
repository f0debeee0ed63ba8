package com.alibaba.android.dingtalk.userbase.model;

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
}
