package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by TeamInviteObject$$Scheme.
 */
public class TeamInviteObject implements Serializable {

    public long id;
    public long inviteUid;
    public boolean isRead;
    public OrgInfoObject organizationModel;
    public int status;
    public UserProfileObject userProfileModel;
}
