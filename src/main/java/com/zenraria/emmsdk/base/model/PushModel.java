package com.zenraria.emmsdk.base.model;

import com.zenraria.emmsdk.component.net.response.info.HuaWeiApn;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiMailConfig;

import java.io.Serializable;
import java.util.List;

/** One push message from the management server, as PushJsonUtil parses it: the command numbers and flow number, and the raw text of each policy section for its handler. Text sections have String setters so that PushJsonUtil can fill them by name. */
public class PushModel implements Serializable {

    private int allowApp;
    private String apnCnt;
    private String appConfigList;
    private String appViolationCnt;
    private String appViolationHeader;
    private String applicationConfig;
    private String apsCnt;
    private String backgroundImages;
    private String bluetoothConfig;
    private String certCnt;
    private int[] cmdArray;
    private String cmdnum;
    private String contactWhiteList;
    private String contacts;
    private String del;
    private String delFolder;
    private String desc;
    private String deviceErase;
    private String deviceLimit;
    private String deviceLost;
    private String deviceViolationCnt;
    private String deviceViolationHeader;
    private String enableCallRecord;
    private String enableContacts;
    private String encryptionCnt;
    private String entranceGuardList;
    private String flownum;
    private List<String> forbidKillWhiteList;
    private List<String> forbidUninstallWhiteList;
    private String formatSDcard;
    private String geoFence;
    private String googleAndroidAppPrivilege;
    private String googleAndroidUpdate;
    private List<HuaWeiApn> huaWeiApnList;
    private String huaWeiBluetoothWhiteListConfig;
    private HuaWeiMailConfig huaWeiMailConfig;
    private String id;
    private List<String> installWhiteList;
    private String isRemovable;
    private String jailCustomDesktopConfig;
    private String keywords;
    private String knoxCnt;
    private String launcher;
    private String lockUser;
    private String manager;
    private String mdmPolicyCnt;
    private String message;
    private String mixFence;
    private String name;
    private String netAccessControlPolicy;
    private List<String> netWhiteList;
    private String netWorkAccessWhiteList;
    private String operType;
    private String passwordCnt;
    private String path;
    private String policyCnt;
    private String policyType;
    private String removaPwd;
    private String restrictionCnt;
    private String sensitiveWordsCnt;
    private String sensitiveWordsHeader;
    private String shareForbidUrlsCnt;
    private String shareForbidUrlsHeader;
    private String sslCertConfig;
    private String startUpPackage;
    private String switchTdDualContainer;
    private String timeFence;
    private String type;
    private String updateConfig;
    private String updateViolation;
    private String uploadLogConfig;
    private String userVacation;
    private String violation;
    private String vpnCnt;
    private String webClipsContent;
    private String wifiApWhitelistConfig;
    private String wifiCnt;

    public int getAllowApp() {
        return allowApp;
    }

    public void setAllowApp(int allowApp) {
        this.allowApp = allowApp;
    }

    public String getApnCnt() {
        return apnCnt;
    }

    public void setApnCnt(String apnCnt) {
        this.apnCnt = apnCnt;
    }

    public String getAppConfigList() {
        return appConfigList;
    }

    public void setAppConfigList(String appConfigList) {
        this.appConfigList = appConfigList;
    }

    public String getAppViolationCnt() {
        return appViolationCnt;
    }

    public void setAppViolationCnt(String appViolationCnt) {
        this.appViolationCnt = appViolationCnt;
    }

    public String getAppViolationHeader() {
        return appViolationHeader;
    }

    public void setAppViolationHeader(String appViolationHeader) {
        this.appViolationHeader = appViolationHeader;
    }

    public String getApplicationConfig() {
        return applicationConfig;
    }

    public void setApplicationConfig(String applicationConfig) {
        this.applicationConfig = applicationConfig;
    }

    public String getApsCnt() {
        return apsCnt;
    }

    public void setApsCnt(String apsCnt) {
        this.apsCnt = apsCnt;
    }

    public String getBackgroundImages() {
        return backgroundImages;
    }

    public void setBackgroundImages(String backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public String getBluetoothConfig() {
        return bluetoothConfig;
    }

    public void setBluetoothConfig(String bluetoothConfig) {
        this.bluetoothConfig = bluetoothConfig;
    }

    public String getCertCnt() {
        return certCnt;
    }

    public void setCertCnt(String certCnt) {
        this.certCnt = certCnt;
    }

    public int[] getCmdArray() {
        return cmdArray;
    }

    public void setCmdArray(int[] cmdArray) {
        this.cmdArray = cmdArray;
    }

    public String getCmdnum() {
        return cmdnum;
    }

    public void setCmdnum(String cmdnum) {
        this.cmdnum = cmdnum;
    }

    public String getContactWhiteList() {
        return contactWhiteList;
    }

    public void setContactWhiteList(String contactWhiteList) {
        this.contactWhiteList = contactWhiteList;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getDelFolder() {
        return delFolder;
    }

    public void setDelFolder(String delFolder) {
        this.delFolder = delFolder;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDeviceErase() {
        return deviceErase;
    }

    public void setDeviceErase(String deviceErase) {
        this.deviceErase = deviceErase;
    }

    public String getDeviceLimit() {
        return deviceLimit;
    }

    public void setDeviceLimit(String deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    public String getDeviceLost() {
        return deviceLost;
    }

    public void setDeviceLost(String deviceLost) {
        this.deviceLost = deviceLost;
    }

    public String getDeviceViolationCnt() {
        return deviceViolationCnt;
    }

    public void setDeviceViolationCnt(String deviceViolationCnt) {
        this.deviceViolationCnt = deviceViolationCnt;
    }

    public String getDeviceViolationHeader() {
        return deviceViolationHeader;
    }

    public void setDeviceViolationHeader(String deviceViolationHeader) {
        this.deviceViolationHeader = deviceViolationHeader;
    }

    public String getEnableCallRecord() {
        return enableCallRecord;
    }

    public void setEnableCallRecord(String enableCallRecord) {
        this.enableCallRecord = enableCallRecord;
    }

    public String getEnableContacts() {
        return enableContacts;
    }

    public void setEnableContacts(String enableContacts) {
        this.enableContacts = enableContacts;
    }

    public String getEncryptionCnt() {
        return encryptionCnt;
    }

    public void setEncryptionCnt(String encryptionCnt) {
        this.encryptionCnt = encryptionCnt;
    }

    public String getEntranceGuardList() {
        return entranceGuardList;
    }

    public void setEntranceGuardList(String entranceGuardList) {
        this.entranceGuardList = entranceGuardList;
    }

    public String getFlownum() {
        return flownum;
    }

    public void setFlownum(String flownum) {
        this.flownum = flownum;
    }

    public List<String> getForbidKillWhiteList() {
        return forbidKillWhiteList;
    }

    public void setForbidKillWhiteList(List<String> forbidKillWhiteList) {
        this.forbidKillWhiteList = forbidKillWhiteList;
    }

    public List<String> getForbidUninstallWhiteList() {
        return forbidUninstallWhiteList;
    }

    public void setForbidUninstallWhiteList(List<String> forbidUninstallWhiteList) {
        this.forbidUninstallWhiteList = forbidUninstallWhiteList;
    }

    public String getFormatSDcard() {
        return formatSDcard;
    }

    public void setFormatSDcard(String formatSDcard) {
        this.formatSDcard = formatSDcard;
    }

    public String getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(String geoFence) {
        this.geoFence = geoFence;
    }

    public String getGoogleAndroidAppPrivilege() {
        return googleAndroidAppPrivilege;
    }

    public void setGoogleAndroidAppPrivilege(String googleAndroidAppPrivilege) {
        this.googleAndroidAppPrivilege = googleAndroidAppPrivilege;
    }

    public String getGoogleAndroidUpdate() {
        return googleAndroidUpdate;
    }

    public void setGoogleAndroidUpdate(String googleAndroidUpdate) {
        this.googleAndroidUpdate = googleAndroidUpdate;
    }

    public List<HuaWeiApn> getHuaWeiApnList() {
        return huaWeiApnList;
    }

    public void setHuaWeiApnList(List<HuaWeiApn> huaWeiApnList) {
        this.huaWeiApnList = huaWeiApnList;
    }

    public String getHuaWeiBluetoothWhiteListConfig() {
        return huaWeiBluetoothWhiteListConfig;
    }

    public void setHuaweiBluetoothWhiteListConfig(String huaWeiBluetoothWhiteListConfig) {
        this.huaWeiBluetoothWhiteListConfig = huaWeiBluetoothWhiteListConfig;
    }

    public HuaWeiMailConfig getHuaWeiMailConfig() {
        return huaWeiMailConfig;
    }

    public void setHuaWeiMailConfig(HuaWeiMailConfig huaWeiMailConfig) {
        this.huaWeiMailConfig = huaWeiMailConfig;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getInstallWhiteList() {
        return installWhiteList;
    }

    public void setInstallWhiteList(List<String> installWhiteList) {
        this.installWhiteList = installWhiteList;
    }

    public String getIsRemovable() {
        return isRemovable;
    }

    public void setIsRemovable(String isRemovable) {
        this.isRemovable = isRemovable;
    }

    public String getJailCustomDesktopConfig() {
        return jailCustomDesktopConfig;
    }

    public void setJailCustomDesktopConfig(String jailCustomDesktopConfig) {
        this.jailCustomDesktopConfig = jailCustomDesktopConfig;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKnoxCnt() {
        return knoxCnt;
    }

    public void setKnoxCnt(String knoxCnt) {
        this.knoxCnt = knoxCnt;
    }

    public String getLauncher() {
        return launcher;
    }

    public void setLauncher(String launcher) {
        this.launcher = launcher;
    }

    public String getLockUser() {
        return lockUser;
    }

    public void setLockUser(String lockUser) {
        this.lockUser = lockUser;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getMdmPolicyCnt() {
        return mdmPolicyCnt;
    }

    public void setMdmPolicyCnt(String mdmPolicyCnt) {
        this.mdmPolicyCnt = mdmPolicyCnt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMixFence() {
        return mixFence;
    }

    public void setMixFence(String mixFence) {
        this.mixFence = mixFence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNetAccessControlPolicy() {
        return netAccessControlPolicy;
    }

    public void setNetAccessControlPolicy(String netAccessControlPolicy) {
        this.netAccessControlPolicy = netAccessControlPolicy;
    }

    public List<String> getNetWhiteList() {
        return netWhiteList;
    }

    public void setNetWhiteList(List<String> netWhiteList) {
        this.netWhiteList = netWhiteList;
    }

    public String getNetWorkAccessWhiteList() {
        return netWorkAccessWhiteList;
    }

    public void setNetWorkAccessWhiteList(String netWorkAccessWhiteList) {
        this.netWorkAccessWhiteList = netWorkAccessWhiteList;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getPasswordCnt() {
        return passwordCnt;
    }

    public void setPasswordCnt(String passwordCnt) {
        this.passwordCnt = passwordCnt;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPolicyCnt() {
        return policyCnt;
    }

    public void setPolicyCnt(String policyCnt) {
        this.policyCnt = policyCnt;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getRemovaPwd() {
        return removaPwd;
    }

    public void setRemovaPwd(String removaPwd) {
        this.removaPwd = removaPwd;
    }

    public String getRestrictionCnt() {
        return restrictionCnt;
    }

    public void setRestrictionCnt(String restrictionCnt) {
        this.restrictionCnt = restrictionCnt;
    }

    public String getSensitiveWordsCnt() {
        return sensitiveWordsCnt;
    }

    public void setSensitiveWordsCnt(String sensitiveWordsCnt) {
        this.sensitiveWordsCnt = sensitiveWordsCnt;
    }

    public String getSensitiveWordsHeader() {
        return sensitiveWordsHeader;
    }

    public void setSensitiveWordsHeader(String sensitiveWordsHeader) {
        this.sensitiveWordsHeader = sensitiveWordsHeader;
    }

    public String getShareForbidUrlsCnt() {
        return shareForbidUrlsCnt;
    }

    public void setShareForbidUrlsCnt(String shareForbidUrlsCnt) {
        this.shareForbidUrlsCnt = shareForbidUrlsCnt;
    }

    public String getShareForbidUrlsHeader() {
        return shareForbidUrlsHeader;
    }

    public void setShareForbidUrlsHeader(String shareForbidUrlsHeader) {
        this.shareForbidUrlsHeader = shareForbidUrlsHeader;
    }

    public String getSslCertConfig() {
        return sslCertConfig;
    }

    public void setSslCertConfig(String sslCertConfig) {
        this.sslCertConfig = sslCertConfig;
    }

    public String getStartUpPackage() {
        return startUpPackage;
    }

    public void setStartUpPackage(String startUpPackage) {
        this.startUpPackage = startUpPackage;
    }

    public String getSwitchTdDualContainer() {
        return switchTdDualContainer;
    }

    public void setSwitchTdDualContainer(String switchTdDualContainer) {
        this.switchTdDualContainer = switchTdDualContainer;
    }

    public String getTimeFence() {
        return timeFence;
    }

    public void setTimeFence(String timeFence) {
        this.timeFence = timeFence;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(String updateConfig) {
        this.updateConfig = updateConfig;
    }

    public String getUpdateViolation() {
        return updateViolation;
    }

    public void setUpdateViolation(String updateViolation) {
        this.updateViolation = updateViolation;
    }

    public String getUploadLogConfig() {
        return uploadLogConfig;
    }

    public void setUploadLogConfig(String uploadLogConfig) {
        this.uploadLogConfig = uploadLogConfig;
    }

    public String getUserVacation() {
        return userVacation;
    }

    public void setUserVacation(String userVacation) {
        this.userVacation = userVacation;
    }

    public String getViolation() {
        return violation;
    }

    public void setViolation(String violation) {
        this.violation = violation;
    }

    public String getVpnCnt() {
        return vpnCnt;
    }

    public void setVpnCnt(String vpnCnt) {
        this.vpnCnt = vpnCnt;
    }

    public String getWebClipsContent() {
        return webClipsContent;
    }

    public void setWebClipsContent(String webClipsContent) {
        this.webClipsContent = webClipsContent;
    }

    public String getWifiApWhitelistConfig() {
        return wifiApWhitelistConfig;
    }

    public void setWifiApWhitelistConfig(String wifiApWhitelistConfig) {
        this.wifiApWhitelistConfig = wifiApWhitelistConfig;
    }

    public String getWifiCnt() {
        return wifiCnt;
    }

    public void setWifiCnt(String wifiCnt) {
        this.wifiCnt = wifiCnt;
    }
}
