/*
 * Holds one app's managed configuration: identifiers, switches for config, single sign-on and data
 * encryption, the sign-on address, user identity fields, and extra parameters both as a map and as
 * a raw string. Two comparison methods let a caller decide whether a newly received configuration
 * differs from this one. ssoConfigChanged looks only at the sign-on and identity fields, while
 * appConfigChanged looks at the config and encryption switches and the raw extra parameters. Both
 * treat a null argument as a change.
 */
package com.zenraria.emmsdk.base.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfigModel {

    private String appId;

    private String pkgName;

    private boolean enableConfig;

    private boolean enableSso;

    private String ssoUrl;

    private boolean enableDataEncrypt;

    private String udid;

    private String email;

    private String userName;

    /**
     * Starts as an empty map; toString iterates it, so it must not be set to null before toString
     * runs.
     */
    private Map<String, String> extParamMap = new HashMap<String, String>();

    /**
     * Kept separately from extParamMap; nothing in this class derives one from the other, and only
     * this string is compared by appConfigChanged.
     */
    private String extParams;

    public String getAppId() {
        return appId;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, String> getExtParamMap() {
        return extParamMap;
    }

    public String getExtParams() {
        return extParams;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public String getUdid() {
        return udid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEnableConfig() {
        return enableConfig;
    }

    public boolean isEnableDataEncrypt() {
        return enableDataEncrypt;
    }

    public boolean isEnableSso() {
        return enableSso;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnableConfig(boolean enableConfig) {
        this.enableConfig = enableConfig;
    }

    public void setEnableDataEncrypt(boolean enableDataEncrypt) {
        this.enableDataEncrypt = enableDataEncrypt;
    }

    public void setEnableSso(boolean enableSso) {
        this.enableSso = enableSso;
    }

    public void setExtParamMap(Map<String, String> extParamMap) {
        this.extParamMap = extParamMap;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Builds a single line such as appId:1,pkgName:p,...,extParamMap:[k:v,,extParams:x]. Each
        // map entry is followed by a comma, and the raw extParams text is placed inside the
        // closing bracket.
        StringBuffer sb = new StringBuffer();
        sb.append("appId:");
        sb.append(appId);
        sb.append(",pkgName:");
        sb.append(pkgName);
        sb.append(",enableConfig:");
        sb.append(enableConfig);
        sb.append(",enableSso:");
        sb.append(enableSso);
        sb.append(",ssoUrl:");
        sb.append(ssoUrl);
        sb.append(",enableDataEncrypt:");
        sb.append(enableDataEncrypt);
        sb.append(",udid:");
        sb.append(udid);
        sb.append(",email:");
        sb.append(email);
        sb.append(",userName:");
        sb.append(userName);
        sb.append(",extParamMap:[");
        for(String key : extParamMap.keySet()){
            sb.append(key);
            sb.append(":");
            sb.append(extParamMap.get(key));
            sb.append(",");
        }

        sb.append(",extParams:").append(extParams);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Compares enableConfig, enableSso, ssoUrl, udid, email and userName; TextUtils.equals counts
     * two nulls as equal, so null on both sides is no change. appId, pkgName, the encryption
     * switch and the extra parameters are ignored, so a difference only in those returns false.
     */
    public boolean ssoConfigChanged(AppConfigModel model){
        if(model==null){
            return true;
        }else{
            return !(enableConfig == model.enableConfig && enableSso == model.enableSso
                    && TextUtils.equals(ssoUrl, model.ssoUrl) && TextUtils.equals(udid, model.udid) && TextUtils.equals(email,model.email)
                    && TextUtils.equals(userName, model.userName));
        }
    }

    /**
     * Reports a change when either switch or the raw extParams string differs. Even when all three
     * match, extParams naming clearAppData or allowNotificationBar is still reported as a change.
     * For example, both sides holding the same text that contains clearAppData returns true.
     */
    public boolean appConfigChanged(AppConfigModel model){
        if(model == null){
            return true;
        }
        else
        {
            // When both sides match, extParams may still be null, since two null values pass
            // TextUtils.equals; in that case there is nothing further to check.
            if(enableConfig == model.enableConfig &&
              enableDataEncrypt == model.enableDataEncrypt &&
              TextUtils.equals(extParams, model.extParams))
            {
                if( model.extParams == null )
                {
                    return false;
                }
                // Check if extParams contains clearAppData
                if( model.extParams.contains("clearAppData") )
                {
                    // Identical copies reach this point, so a model carrying this key is reported
                    // as changed on every comparison.
                    return true;
                }
                // Check allowNotificationBar
                return model.extParams.contains("allowNotificationBar");
            }
            else
            {
                return true;
            }
        }
    }
}
