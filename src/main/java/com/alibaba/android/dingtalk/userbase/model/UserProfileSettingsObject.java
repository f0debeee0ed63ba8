package com.alibaba.android.dingtalk.userbase.model;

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
}
