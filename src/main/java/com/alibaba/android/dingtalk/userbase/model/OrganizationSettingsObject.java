package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A data object of the contact service, serialised field by field by OrganizationSettingsObject$$Scheme.
 */
public class OrganizationSettingsObject implements Serializable {

    public boolean aclEnabled;
    public boolean allStaffSecurityPasscode;
    public boolean authFromB2b;
    public boolean canEnableEduIndustry;
    public boolean closeExtContact;
    public boolean commonDeptManager;
    public boolean contactWaterMark;
    public boolean desensitizeMobile;
    public boolean devOnly;
    public boolean eduIndustry;
    public boolean enterpriseEncryption;
    public boolean experience;
    public boolean fromH5;
    public boolean groupCreated;
    public boolean groupRealName;
    public boolean groupWaterMark;
    public boolean hideLabelBanner;
    public boolean hideMedal;
    public boolean isCcp;
    public boolean isCcpAuth;
    public boolean isOpenPublicAccount;
    public boolean isTemp;
    public boolean newRetail;
    public boolean openInvite;
    public boolean recruitmentOrg;
    public boolean showMobile;
    public boolean thirdPartyEcryptPriority;
    public boolean thirdPartyEncryptBurn;
    public boolean thirdPartyEncryptFileAudioImage;
    public boolean virtualOrg;
}
