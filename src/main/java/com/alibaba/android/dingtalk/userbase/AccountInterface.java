/*
 * Account module interface registered as plugin "module_userAccount"; callers get the active
 * instance through getInterfaceImpl from the InterfaceFactory. Every method here is a default:
 * void actions do nothing, queries return false, null or 0, and the password checks answer through
 * the listener's onException with an empty code and message rather than onSuccess. Code that calls
 * these methods must therefore handle null tokens, a zero uid and an error callback whenever these
 * defaults are what runs.
 */
package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.model.ConnectionRedPacketObject;
import com.alibaba.android.dingtalkbase.event.EventCenterAPI;
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.push.Command;

@RegisterPlugin("module_userAccount")
public class AccountInterface extends BaseInterface {

    /**
     * Returns whatever InterfaceFactory holds for this class; the factory, not this method,
     * decides which instance that is.
     */
    public static AccountInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(AccountInterface.class);
    }

    public AccountInterface() {
    }

    /**
     * Passes the proxy flag on to BaseInterface, where its effect is defined.
     */
    public AccountInterface(boolean isProxy) {
        super(isProxy);
    }

    public void refreshToken() {}

    public boolean isAlilang() {
        return false;
    }

    public void registerFriendConnectionListener(EventCenterAPI.EventListener listener) {}

    @Deprecated
    public void saveEnergyPopupData(String data){}

    public boolean isPromotionNeedShow() {
        return false;
    }

    public void loadPromotionInfo(Context context, Activity activity) {
        //empty
    }

    public boolean showClaimEnergyPopup(){
        return false;
    }

    public void claimEnergy(Activity activity, View view){
        //empty
    }

    public void saveClickDate(){
        //empty
    }

    public void initAliSdk(Class<?> mainActivityClass){
        //empty
    }

    public boolean isMonkeyTest(){
        return false;
    }

    public boolean isSimulator(){
        return false;
    }

    /**
     * Like getSecurityTmpCode, getAuthUrl and getConnectionRedPacket, this returns null by
     * default, so callers need a null check before using the result.
     */
    public String getAlilangToken(){
        return null;
    }

    public void traceSettingUtils(String category, String... args) {
        //empty
    }

    public void traceLoginUtils(String category, String action, String... args){
        //empty
    }

    /**
     * When every argument is a String, Java picks the String... overload above as the more
     * specific one; this Object... version is chosen for mixed or non-String arguments.
     */
    public void traceLoginUtils(String category, String action, Object... args){
        //empty
    }

    public String getSecurityTmpCode(){
        return null;
    }

    /**
     * Discards the code, so getSecurityTmpCode still returns null after a save at this level.
     */
    public void saveSecurityTmpCode(String code) {}

    public void startLangSdkActivity(Activity activity){
        //empty
    }

    public void updateFunctionTable() {
        //empty
    }

    public boolean showMedalEntry() {
        return false;
    }

    public String getAuthUrl() {
        return null;
    }

    public void navToNewUserLogin(Activity activity, Bundle params){}

    public void navToSignUp(Activity activity, Bundle params){}

    public void navToSignUp(Activity activity){}

    /**
     * The navToSignUpWithPwd overloads differ only in their arguments, and all of them do nothing
     * here, including the deprecated one-argument form.
     */
    public void navToSignUpWithPwd(Context context, String userName, boolean confirmNow){}

    public void navToSignUpWithPwd(Context context, boolean confirm){}

    public void navToSignUpWithPwd(Context context, Bundle extra, boolean confirmNow){
        //empty
    }

    public void navToLoginResultView(boolean isSuccessful, String title, String msg){
        //empty
    }

    /**
     * Never calls onSuccess: a non-null listener always gets onException with an empty code and
     * message, and a null listener makes the call do nothing.
     */
    public void checkPwd(String accessToken, ApiEventListener<Boolean> listener){
        if (listener != null) {
            listener.onException("","");
        }
    }

    public void checkHasPwd(String accessToken, ApiEventListener<Boolean> listener){
        if (listener != null) {
            listener.onException("","");
        }
    }

    /**
     * All four showCheckPwdDialogAndVerify overloads behave the same way: no dialog is shown, and
     * the listener, if present, receives the same empty-coded exception.
     */
    public void showCheckPwdDialogAndVerify(Activity activity, ApiEventListener<Boolean> listener, String title, String entityId, String userId, boolean hasIdCard){
        if (listener != null) {
            listener.onException("","");
        }
    }

    public void showCheckPwdDialogAndVerify(Activity activity, ApiEventListener<Boolean> listener, String title, String entityId, String accessToken, boolean useNewStyle, boolean showSendDingTitle) {
        if (listener != null) {
            listener.onException("","");
        }
    }

    public void showCheckPwdDialogAndVerify(Activity activity, ApiEventListener<Boolean> listener, String clientId, String entityId, String data, boolean leftClose, boolean useDefaultTitle, boolean startCheckImmediately) {
        if (listener != null) {
            listener.onException("","");
        }
    }

    public void showCheckPwdDialogAndVerify(Activity activity, ApiEventListener<Boolean> listener, String clientId, String entityId, String data, boolean leftClose, boolean useDefaultTitle, boolean json, boolean startCheckImmediately) {
        if (listener != null) {
            listener.onException("","");
        }
    }

    @Deprecated
    public void navToSignUpWithPwd(Context context) {}

    @Deprecated
    public void checkCurrentUserIsAlibabaStaff() {}

    public ConnectionRedPacketObject getConnectionRedPacket() {
        return null;
    }

    public void navToBackSignUpOrRegister(Activity activity) {}

    public void removeAuthToken() {}

    /**
     * Zero is the default uid, because no authenticated user is tracked at this level.
     */
    public long getCurrentAuthUid() {
        return 0;
    }

    public void onLoginSuccess(){
        //empty
    }

    /**
     * onKickout, logout and clearAccountCache hold no state here, so calling them in any order has
     * no effect.
     */
    public void onKickout() {
    }

    public void logout() {
    }

    public void clearAccountCache() {}

    public void parseMedalEntryData(String data) {}

    public void setQuotaTimeInvalid() {}

    public void parseHuoyanCommand(Command command){}

    public void navToDingTalkTools(Activity context) {

    }

    public void setSearchDBStatusListener() {}

    public void refreshUserExtension() {}

    public void showUpgradePrivilegeDialog(Activity context, int userType) {}

    public void parseAppStartData() {}

    public void navToDevSetting(Activity activity) {}
}
