/*
 * Plugin base registered as "module_userEngine" whose methods are all default stubs: void methods
 * do nothing and the rest return null, false or 0, except isChina, which returns true. Callers
 * obtain the registered implementation through getInterfaceImpl and get these defaults for any
 * method it does not override.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

@RegisterPlugin(value = "module_userEngine")
public class UserEngineInterface extends BaseInterface {

    /**
     * Looks the implementation up in the InterfaceFactory singleton by this class.
     */
    public static UserEngineInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(UserEngineInterface.class);
    }

    public UserEngineInterface() {
        super();
    }

    /**
     * Passes the flag straight to BaseInterface.
     */
    public UserEngineInterface(boolean unused) {
        super(unused);
    }


    public void clear() {

    }

    public void clearUserProfileExtentionObject(long userId) {

    }

    public void saveUserProfileExtentionObject(UserProfileExtensionObject extentionObject, long userId) {

    }

    public UserProfileLocalizationConverter getUserProfileLocalizationConverter() {
        return null;
    }

    public void setUserProfileLocalizationConverter(UserProfileLocalizationConverter localizationConverter) {
    }

    /**
     * The default uid is 0, not the -2 sentinel that UserEngine uses internally.
     */
    public long getCurrentUid() {
        return 0;
    }

    /**
     * Unlike UserEngine.decodeUid, this takes a long rather than an encoded string.
     */
    public Long decodeUid(long uid) {
        return null;
    }

    public void setCurrentUid(long uid) {

    }

    public String getCurrentNick() {
        return null;
    }

    public String getCurrentMediaId() {
        return null;
    }

    public String getCurrentMobile() {
        return null;
    }

    public String encodeUid(long uid) {
        return null;
    }

    /**
     * The default profile getter returns null, so callers must handle a missing profile.
     */
    public UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        return null;
    }

    public boolean isIndian() {
        return false;
    }

    public boolean isMalaysia() {
        return false;
    }

    /**
     * The only default that answers true, so without an override every user counts as matching
     * this region.
     */
    public boolean isChina() {
        return true;
    }

    public boolean isManager() {
        return false;
    }

    public boolean isOrgCurrentUser() {
        return false;
    }

    public boolean isOrgMaster(long orgId) {
        return false;
    }

    public boolean isOrgAdmin(long orgId) {
        return false;
    }

    public OrgEmployeeExtensionObject getOrgEmployeeExtensionObject(long orgId) {
        return null;
    }

    public String getOrgNameByOrgId(long orgId) {
        return null;
    }

    public Long getOrgId() {
        return null;
    }

    public boolean isCcpOrg(OrgEmployeeExtensionObject orgEmployee) {
        return false;
    }

    public boolean isCcpOrgAuth(OrgEmployeeExtensionObject orgEmployee) {
        return false;
    }

    public String getOrgUserName(long orgId) {
        return null;
    }

    public boolean showOrgInvite() {
        return false;
    }

    public Gson getGson() {
        return null;
    }

    public OrganizationSettingsObject getOrganizationSetting(long orgId) {
        return null;
    }

    public void setCurrentUserProfileExtensionObject(UserProfileExtensionObject extensionObject) {

    }

    public void setNewUser(boolean newUser) {

    }

    public boolean isNewUser() {
        return false;
    }

    /**
     * The tag defaults are null, not empty collections.
     */
    public Map<String, UserEngine.UserTag> getUserTagMapping() {
        return null;
    }

    public List<String> getUserTagPriority() {
        return null;
    }
}
