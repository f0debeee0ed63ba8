package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationSettingsModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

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

    /** A null model gives null. */
    public static OrganizationSettingsObject fromIdl(OrganizationSettingsModel model) {
        if (model == null) {
            return null;
        }
        OrganizationSettingsObject object = new OrganizationSettingsObject();
        object.aclEnabled = ConvertVoUtil.toBoolean(model.aclEnabled);
        object.allStaffSecurityPasscode = ConvertVoUtil.toBoolean(model.allStaffSecurityPasscode);
        object.authFromB2b = ConvertVoUtil.toBoolean(model.authFromB2b);
        object.canEnableEduIndustry = ConvertVoUtil.toBoolean(model.canEnableEduIndustry);
        object.closeExtContact = ConvertVoUtil.toBoolean(model.closeExtContact);
        object.commonDeptManager = ConvertVoUtil.toBoolean(model.commonDeptManager);
        object.contactWaterMark = ConvertVoUtil.toBoolean(model.contactWaterMark);
        object.desensitizeMobile = ConvertVoUtil.toBoolean(model.desensitizeMobile);
        object.devOnly = ConvertVoUtil.toBoolean(model.devOnly);
        object.eduIndustry = ConvertVoUtil.toBoolean(model.eduIndustry);
        object.enterpriseEncryption = ConvertVoUtil.toBoolean(model.enterpriseEncryption);
        object.experience = ConvertVoUtil.toBoolean(model.experience);
        object.fromH5 = ConvertVoUtil.toBoolean(model.fromH5);
        object.groupCreated = ConvertVoUtil.toBoolean(model.groupCreated);
        object.groupRealName = ConvertVoUtil.toBoolean(model.groupRealName);
        object.groupWaterMark = ConvertVoUtil.toBoolean(model.groupWaterMark);
        object.hideLabelBanner = ConvertVoUtil.toBoolean(model.hideLabelBanner);
        object.hideMedal = ConvertVoUtil.toBoolean(model.hideMedal);
        object.isCcp = ConvertVoUtil.toBoolean(model.isCcp);
        object.isCcpAuth = ConvertVoUtil.toBoolean(model.isCcpAuth);
        object.isOpenPublicAccount = ConvertVoUtil.toBoolean(model.isOpenPublicAccount);
        object.isTemp = ConvertVoUtil.toBoolean(model.isTemp);
        object.newRetail = ConvertVoUtil.toBoolean(model.newRetail);
        object.openInvite = ConvertVoUtil.toBoolean(model.openInvite);
        object.recruitmentOrg = ConvertVoUtil.toBoolean(model.recruitmentOrg);
        object.showMobile = ConvertVoUtil.toBoolean(model.showMobile);
        object.thirdPartyEcryptPriority = ConvertVoUtil.toBoolean(model.thirdPartyEcryptPriority);
        object.thirdPartyEncryptBurn = ConvertVoUtil.toBoolean(model.thirdPartyEncryptBurn);
        object.thirdPartyEncryptFileAudioImage = ConvertVoUtil.toBoolean(model.thirdPartyEncryptFileAudioImage);
        object.virtualOrg = ConvertVoUtil.toBoolean(model.virtualOrg);
        return object;
    }

    /** A null object gives null. */
    public static OrganizationSettingsModel toIdl(OrganizationSettingsObject object) {
        if (object == null) {
            return null;
        }
        OrganizationSettingsModel model = new OrganizationSettingsModel();
        model.aclEnabled = object.aclEnabled;
        model.allStaffSecurityPasscode = object.allStaffSecurityPasscode;
        model.authFromB2b = object.authFromB2b;
        model.canEnableEduIndustry = object.canEnableEduIndustry;
        model.closeExtContact = object.closeExtContact;
        model.commonDeptManager = object.commonDeptManager;
        model.contactWaterMark = object.contactWaterMark;
        model.desensitizeMobile = object.desensitizeMobile;
        model.devOnly = object.devOnly;
        model.eduIndustry = object.eduIndustry;
        model.enterpriseEncryption = object.enterpriseEncryption;
        model.experience = object.experience;
        model.fromH5 = object.fromH5;
        model.groupCreated = object.groupCreated;
        model.groupRealName = object.groupRealName;
        model.groupWaterMark = object.groupWaterMark;
        model.hideLabelBanner = object.hideLabelBanner;
        model.hideMedal = object.hideMedal;
        model.isCcp = object.isCcp;
        model.isCcpAuth = object.isCcpAuth;
        model.isOpenPublicAccount = object.isOpenPublicAccount;
        model.isTemp = object.isTemp;
        model.newRetail = object.newRetail;
        model.openInvite = object.openInvite;
        model.recruitmentOrg = object.recruitmentOrg;
        model.showMobile = object.showMobile;
        model.thirdPartyEcryptPriority = object.thirdPartyEcryptPriority;
        model.thirdPartyEncryptBurn = object.thirdPartyEncryptBurn;
        model.thirdPartyEncryptFileAudioImage = object.thirdPartyEncryptFileAudioImage;
        model.virtualOrg = object.virtualOrg;
        return model;
    }
}
