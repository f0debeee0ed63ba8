package com.zenraria.emmsdk.api.model;

/** The enrolled user as UserManager reports it. */
public class UserInfo {
    public final String userName;
    public final String commonName;
    public final String groupName;
    public final boolean hasLoggedIn;
    public final boolean isForceModifyPwd;
    public final boolean isAdLdapUser;
    public final boolean needLockPassword;
    public final boolean isAllGuideCompleted;
    public final int passwordUsefulLife;
    public final int pwStrength;
    public final String isActiveManager;
    public final boolean isAllowLogOut;
    public final boolean isGuideNeed;
    public final boolean isEnablePermissionWindow;

    public UserInfo(String userName, String commonName, String groupName, boolean hasLoggedIn,
            boolean isForceModifyPwd, boolean isAdLdapUser, boolean needLockPassword,
            boolean isAllGuideCompleted, int passwordUsefulLife, int pwStrength, String isActiveManager,
            boolean isAllowLogOut, boolean isGuideNeed, boolean isEnablePermissionWindow) {
        this.userName = userName;
        this.commonName = commonName;
        this.groupName = groupName;
        this.hasLoggedIn = hasLoggedIn;
        this.isForceModifyPwd = isForceModifyPwd;
        this.isAdLdapUser = isAdLdapUser;
        this.needLockPassword = needLockPassword;
        this.isAllGuideCompleted = isAllGuideCompleted;
        this.passwordUsefulLife = passwordUsefulLife;
        this.pwStrength = pwStrength;
        this.isActiveManager = isActiveManager;
        this.isAllowLogOut = isAllowLogOut;
        this.isGuideNeed = isGuideNeed;
        this.isEnablePermissionWindow = isEnablePermissionWindow;
    }
}
