/*
 * Default implementation of the realm module that does nothing, registered as plugin
 * "module_realm" and fetched from InterfaceFactory by getInterfaceImpl. Each method that takes a
 * listener or callback reports failure at once with the message "no impl" when that argument is
 * non-null; interceptExclusiveStrategy is the exception and reports false. Synchronous methods
 * return false, null, zero or the caller's default, except isSuperRealmWalletEnabled (true) and
 * getWaterMarkStyle (-1), and void hooks do nothing. The only logic is in
 * getVisibilityStrategyValue, which maps the result of getCachedExclusiveStrategyAction to a
 * three-state answer, so overriding that lookup alone makes visibility work.
 */
package com.alibaba.android.rimet.realm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.android.rimet.realm.interfaces.IOrgSelectPanel;
import com.alibaba.android.rimet.realm.interfaces.IRealmGuideManager;
import com.alibaba.android.rimet.realm.model.EntRealmManageEntranceModel;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmTraineeTipsModel;
import com.alibaba.android.rimet.realm.model.RealmAppOrgModel;
import com.alibaba.android.rimet.realm.model.RealmUserInfo;
import com.alibaba.android.rimet.realm.strategy.InterceptListener;
import com.alibaba.android.rimet.realm.strategy.StrategyAction;
import com.alibaba.android.rimet.realm.strategy.StrategyContext;
import com.alibaba.android.rimet.realm.view.IDockDrawerView;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;

import org.json.JSONObject;

@RegisterPlugin(value = "module_realm")
public class RealmInterface extends BaseInterface {

    /**
     * Looks the instance up by class in the shared InterfaceFactory, so the object returned may be
     * a subclass that overrides these defaults.
     */
    public static RealmInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(RealmInterface.class);
    }

    public RealmInterface() {
        super();
    }

    /**
     * The flag goes to BaseInterface unchanged, and this class never reads it.
     */
    public RealmInterface(boolean asyncMode) {
        super(asyncMode);
    }

    /**
     * A null callback is skipped, so callers may pass null. Otherwise onException runs
     * synchronously on the calling thread with an empty code and "no impl".
     */
    public void isRealmSpace(SpaceDo spaceDo, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void isRealmSpace(long conversationId, String spaceType, String subSpaceType, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void isRealmConversation(Conversation conversation, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public boolean isOrgCustomTab(long orgId) {
        return false;
    }

    public void getManagerPageEntry(long orgId, ApiEventListener<EntRealmManageEntranceModel> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public int getRealmType(long orgId) {return 0;}

    /**
     * Nothing is recorded, so isRealmUser and the other queries still return false after marking.
     */
    public void markRealm(boolean realmOng) { return;}

    public void postDockAppUpdateEvent(long orgId){ return;}

    public void postRealmUpdateEvent(long orgId, boolean refresh){ return;}

    public void getGlobalRealmConfig(ApiEventListener<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    /**
     * The result is dropped, and getMainRealm still returns null afterwards.
     */
    public void setUserRealmModels(long orgId, EntRealmModelsResult result) {
        return;
    }

    public void getAllRealmSplashModel(Callback callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public String getExclusiveAppSettingPageUri(long corpId) {
        return null;
    }

    public Bitmap getSkinLogoBitmap(long orgId, String key) {
        return null;
    }

    /**
     * Config getters in this class echo defVal unchanged, so the caller's default is the answer
     * until an override supplies real values.
     */
    public String getFunctionConfigString(String key, String defVal) {
        return defVal;
    }

    public void onLogout() {
        return;
    }

    public void closeExclusiveTrailTip() {
        return;
    }

    public void resetExclusiveTrailTip() {
        return;
    }

    public void requestCustomRealmApp(long orgId, ApiEventListener<Boolean> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public EntRealmTraineeTipsModel getExclusiveTrailTipParams(long orgId) {
        return null;
    }

    public boolean isExclusivePackage() {return false;}

    public void appendLwpCacheHeader(Map<String, String> header) {
        return;
    }
    /*
     * 响应登录
     */
    public void onLogin() {
        // A no-op like onLogout, so calling it before or after login has no effect here.
        return;
    }

    public String getConfigString(int group, String key, String defVal) {
        return defVal;
    }

    public boolean getSettingConfigBoolean(String key, boolean defVal) {
        return defVal;
    }

    public RawConfig getSimpleRawConfig(String key) {
        return null;
    }

    public void getUserInfo(ApiEventListener<RealmUserInfo> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    /**
     * Unlike the other async methods, this one delivers a normal result of false through onResult
     * rather than an exception.
     */
    public void interceptExclusiveStrategy(String hookId, String method, StrategyContext ctx, InterceptListener listener) {
        if (listener != null) {
            listener.onResult(false);
        }
    }

    public boolean isMainRealmOrg(long corpId) {
        return false;
    }

    public void crashReport(int crashType) {
        return;
    }

    public boolean checkExclusiveDebugLicense() {
        return false;
    }

    /**
     * Returns Boolean so that null can mean no visibility strategy applies. Callers must check for
     * null before unboxing, or a NullPointerException follows.
     */
    public Boolean getVisibilityStrategyValue(String hookId, String method, StrategyContext ctx) {
        StrategyAction action = getCachedExclusiveStrategyAction(hookId, method, ctx);

        // Only strategyType 1 counts as a visibility rule, and the result is the inverse of
        // hidden. An action with type 1 and hidden true gives FALSE; type 1 with hidden false
        // gives TRUE. An action of any other type, or a null action, falls through to null.
        if(action != null && action.strategyType == 1){
          return !action.hidden;
        }

        return null;
    }

    public Boolean getVisibilityStrategyValue(String method, StrategyContext ctx){
        // Uses RealmConsts.hookId, the literal "hookId", as the default hook id.
        return getVisibilityStrategyValue(RealmConsts.hookId, method, ctx);
    }

    /**
     * Returns null here, which makes both getVisibilityStrategyValue overloads return null. An
     * override that returns actions turns them on.
     */
    public StrategyAction getCachedExclusiveStrategyAction(String hookId, String method, StrategyContext ctx) {
        return null;
    }

    public EntRealmModel getMainRealm() {
        return null;
    }

    public long getMainRealmFlagOrgId() {return 0L;}

    public void getJSApiExclusiveStrategy(JSONObject jsonObject, Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onException("", "no impl");
        }
    }

    public void getThemeColorJsonString(boolean isDark, ApiEventListener<String> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public void getAppModels(long orgId, ApiEventListener<RealmAppOrgModel> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    public int getCustomThemeColor(int type, boolean isDark) {
        return 0;
    }

    public IRealmGuideManager getRealmGuideManager() {
        return null;
    }

    public boolean isExclusiveUser() {return false;}

    public boolean isCustomGlobalWaterMarkEnabled() {
        return false;
    }

    /**
     * The fallback here is -1, unlike the 0 that getCustomThemeColor returns.
     */
    public int getWaterMarkStyle(String key) {
        return -1;
    }

    public boolean isExclusiveOrg(long orgId) {
        return false;
    }

    public void onPushScreenConfig(long orgId, JSONObject jsonObject) {

    }

    public int getSettingConfigInt(String key, int defVal) {
        return defVal;
    }

    public String getSettingConfigString(String key, String defVal) {
        return defVal;
    }

    public int getEntryConfigInt(String key, int defVal) {
        return defVal;
    }

    public void onHomeCreate() {}

    public void onHomeEnterForeground() {}

    /**
     * Nothing is stored, so getNextRealmSplashModel keeps returning null after this call.
     */
    public void setActiveRealmSplash(long orgId) {
        return;
    }

    public SplashDataObject getNextRealmSplashModel() {
        return null;
    }

    public String getRealmSplashImageFile(long orgId, String type, String bizId) {
        return null;
    }

    public String getExclusiveHomePageUri() {
        return null;
    }

    public IDockDrawerView createDockDrawerView(Context context) {
        return null;
    }

    public void setActiveRealmSkin(long orgId) {
        return;
    }

    public boolean isRealmOrg(long orgId) {
        return false;
    }

    public void onRealmChannged() {
        return;
    }

    public boolean isRealmUser() {
        return false;
    }

    public boolean isSuperRealmUser() {
        return false;
    }

    public boolean isSuperRealmOrg(long orgId) {
        return false;
    }

    public long getCurrentSelectOrgId() {
        return 0L;
    }

    /**
     * The one boolean query here that defaults to true, so without an override this reports the
     * wallet as enabled.
     */
    public boolean isSuperRealmWalletEnabled() {
        return true;
    }

    public IOrgSelectPanel getOrgSelectPanel(Activity activity, ViewGroup parentView) {
        return null;
    }

    public void showExclusiveControlToast(String msgId) {
        return;
    }

    /**
     * Returns null, and checkExclusiveDebugLicense stays false whatever is generated.
     */
    public String generateExclusiveDebugLicense(int debugLicenseType) {
        return null;
    }
}
