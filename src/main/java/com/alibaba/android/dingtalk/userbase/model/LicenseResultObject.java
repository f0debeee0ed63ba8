/*
 * Holds the display state of one agreement, copied from a LicenseResultModel by fromIdl. fromIdl
 * returns null for a null model; otherwise it copies key and allianceCode as they are and converts
 * visible with ConvertVoUtil.toBoolean.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.LicenseResultModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

public class LicenseResultObject {
    public static final String EU_CODE = "EU";
    public String allianceCode; // 联盟code
    public String key; // 协议key
    public boolean visible; // 是否展示该协议

    public static LicenseResultObject fromIdl(LicenseResultModel licenseResultModel) {
        if (licenseResultModel == null) {
            return null;
        }

        LicenseResultObject instance = new LicenseResultObject();
        instance.key = licenseResultModel.key;
        instance.visible = ConvertVoUtil.toBoolean(licenseResultModel.visible);
        instance.allianceCode = licenseResultModel.allianceCode;
        return instance;
    }
}
