/*
 * Answers a fixed set of cloud-setting lookups locally instead of through a remote service.
 * getSetting matches module/key pairs and returns one of three things: a fresh MockCloudSetting
 * whose value is computed on each getValue call, the shared one-shot ucCoreSetting, or null. The
 * six-argument updateString writes the value into preferences and reports back through getSetting.
 * The five-argument updateString only arms currentUrl for the UC core key, and the next getSetting
 * for that key consumes it. The other interface methods return fixed values or do nothing, and
 * they never invoke their callbacks.
 */
package com.alibaba.taurus.dingtalkadapter.setting;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusModelManager;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.UserSettingManager;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.ArrayList;
import java.util.List;

public class CloudSettingImpl implements CloudSettingService {

    private static final String FUNCTION_MODULE_NAME = "dt_function";
    private static final String UC_CORE_ENABLE_KEY = "uc_core_enable_v2";
    private static final String TAG = "CloudSettingImpl";

    @Override
    public void addCloudSettingListener(CloudSettingListener bulkSettingCloudListener) {

    }

    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope, boolean isAsync, Callback<CloudSetting> callback) {
        // The preference key is module and key joined with no separator, so ("ab","c") and
        // ("a","bc") share the entry "abc". scope and isAsync are ignored.
        PreferenceUtils.putString(DingtalkBase.getInstance().getContext(), module + key, value);
        // callback is called directly, so a null callback throws NullPointerException. For any
        // pair not listed in getSetting, the callback receives null even though the value was
        // stored.
        callback.onSuccess(getSetting(module, key));
    }

    @Override
    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope, Callback<CloudSetting> callback) {
        // Only this pair has an effect, and the value is not written to preferences. For every
        // other pair, nothing happens and the callback is never invoked.
        if (TextUtils.equals(module, FUNCTION_MODULE_NAME) && TextUtils.equals(key, UC_CORE_ENABLE_KEY)) {
            currentUrl = value;
        }
    }

    @Override
    public long getVersion() {
        return 0;
    }

    @Override
    public void removeCloudSettingListener(CloudSettingListener bulkSettingCloudListener) {

    }

    @Override
    public void getSettings(String[] keys, String[] modules, Callback<List<CloudSetting>> callback) {

    }

    @Override
    public void getLatestSetting(Callback<Void> callback) {
    }

    @Override
    public CloudSetting getSetting(String module, String key) {
        // These two keys match regardless of module.
        if ("f_lightapp_disable_weex_error_reporter".equals(key) || "ga_4726x_async_init_ariver".equals(key)) {
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals("user_settings", module) && TextUtils.equals(key, "im_not_disturb_only_at_msgs")) {
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals("dt_secret_chat", module) && TextUtils.equals(key, "secret_chat_icon")) {
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals("dt_safe", module) && TextUtils.equals(key, "just_hide_boss_chat")) {
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals("user_settings", module) && TextUtils.equals("streamline_mode_enabled", key)) {
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals("user_settings", module) && TextUtils.equals(key, "efficient_suit_switch")){
            return new MockCloudSetting(module, key);
        } else if (TextUtils.equals(FUNCTION_MODULE_NAME, module) && TextUtils.equals(key, UC_CORE_ENABLE_KEY)) {
            // Empty means the five-argument updateString has not armed it, or an earlier call
            // already consumed it.
            if (TextUtils.isEmpty(currentUrl)) {
                return null;
            } else {
                IMLogger.logInfo(TAG, "getSetting currentUrl:" + "KEY_FUNCTION_UC_CORE_ENABLE_V2:" + currentUrl);
                // Clearing before returning makes this a one-shot. Example: after
                // updateString(..., "x"), the first call returns ucCoreSetting and a second call
                // returns null.
                currentUrl = "";
                // The value reads "disable" whatever string armed currentUrl.
                return ucCoreSetting;
            }
        } else {
            return null;
        }
    }

    @Override
    public void getWKSetting(CloudSettingService.WKSettingType type, Callback<String> callback) {
    }

    @Override
    public void updateWKSetting(CloudSettingService.WKSettingType type, String settingName, Callback<Void> callback) {
    }

    @Override
    public void getString(String module, String key, Callback<String> callback) {

    }

    @Override
    public void reset(long openId, String domain) {

    }

    @Override
    public boolean bulkMerge(ArrayList<CloudSetting> array) {
        return false;
    }

    @Override
    public void updateVersion(long version) {
    }

    /**
     * Set by the five-argument updateString; read and cleared by getSetting.
     */
    volatile String currentUrl = "";

    private CloudSetting ucCoreSetting = new CloudSetting() {
        @Override
        public String getModuleName() {
            return FUNCTION_MODULE_NAME;
        }

        @Override
        public String getKey() {
            return UC_CORE_ENABLE_KEY;
        }

        @Override
        public String getValue() {
            return "disable";
        }

        @Override
        public EffectScopeType getEffectScope() {
            return null;
        }
    };

    static class MockCloudSetting implements CloudSetting {
        private final String module;
        private final String key;

        public MockCloudSetting(String module, String key) {
            this.module = module;
            this.key = key;
        }

        @Override
        public String getModuleName() {
            return module;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            // Every branch yields "1" or "0" except the efficient_suit_switch branch and the
            // preference fallback.
            if ("f_lightapp_disable_weex_error_reporter".equals(key)) {
                return "0";
            } else if ("ga_4726x_async_init_ariver".equals(key)) {
                return IMConfigUtil.getBooleanConfig("ga_4726x_async_init_ariver", true) ? "1" : "0";
            } else if (TextUtils.equals(key, "just_hide_boss_chat")) {
                // The secret (burn) chat is hidden unless it is both permitted and visible.
                return !UserSettingManager.INSTANCE.isBurnChatEnabled() ? "1" : "0";
            } else if (TextUtils.equals(key, "streamline_mode_enabled")) {
                return IMInterface.getInterfaceImpl().isSessionEfficientModeOpen() ? "1" : "0";
            } else if (TextUtils.equals(key, "efficient_suit_switch")) {
                return SpecialFocusModelManager.Companion.getInstance().buildConcernVipSettingsJson();
            } else {
                // Returns "" when the six-argument updateString never wrote this module+key.
                return PreferenceUtils.getString(DingtalkBase.getInstance().getContext(), module + key, "");
            }
        }

        @Override
        public EffectScopeType getEffectScope() {
            return null;
        }
    }

}
