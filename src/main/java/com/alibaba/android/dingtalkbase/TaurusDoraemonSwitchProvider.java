/*
 * Switch provider that answers the Doraemon library's feature queries. Several switches are fixed
 * constants, and the key-based queries read XpnConfigUtil and log the result as a warning.
 * isFeatureOpen and getBooleanSwitchValue first force the default to false for a few push-related
 * keys, while getABKeyString passes the caller's default through unchanged. Long-image
 * optimization is read from IM config only when the encrypt module's feature is open.
 */
package com.alibaba.android.dingtalkbase;

import com.alibaba.android.dingtalkim.xpn.XpnConfigUtil;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.doraemon.IDoraemonSwitchProvider;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;

public class TaurusDoraemonSwitchProvider extends IDoraemonSwitchProvider {
    /**
     * 日志TAG
     */
    private static final String TAG = "TaurusDoraemonSwitchProvider";

    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean fixImgHasCacheAnrEnable() {
        return true;
    }

    @Override
    public boolean isSupportSuperLongImageOpt() {
        // With the encrypt feature off this returns true without reading config; with it on,
        // "support_long_image_opt" decides, with true as its default.
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            return IMConfigUtil.getBooleanConfig("support_long_image_opt", true);
        } else {
            return true;
        }
    }

    @Override
    public boolean isMergeRequestOptEnable() {
        return true;
    }

    @Override
    public boolean isHttpRequestAppendQueryParamEnable() {
        return false;
    }

    public boolean isRequestResponseOptEnable() {
        return true;
    }

    @Override
    public boolean appendPortToHost() {
        // Read from IMConfigUtil's shared instance rather than fixed.
        return IMConfigUtil.INSTANCE.isAppendPortToHostEnabled();
    }

    public String getLogSelector() {
        return "0";
    }

    @Override
    public boolean isLifecycleOptEnable() {
        return true;
    }

    @Override
    public boolean isTraceInfoForceUseWorkThread() {
        return true;
    }
    @Override
    public boolean isDebugLogEnable() {
        return super.isDebugLogEnable();
    }

    @Override
    public boolean isFeatureOpen(String module, String key, boolean defaultValue) {
        // Only the key is used, and the module is ignored. filterSwitchValue changes only the default
        // that is passed on; the result is whatever XpnConfigUtil returns for the key.
        boolean filteredDefault = filterSwitchValue(key, defaultValue);
        boolean config = XpnConfigUtil.getBooleanConfig(key, filteredDefault);
        IMLogger.logWarn(TAG, "isFeatureOpen, key: " + key + " config: " + config + " defaultValue: " + filteredDefault);
        return config;
    }

    @Override
    public String getABKeyString(String module, String key, String defaultValue) {
        // As in the boolean queries the module is ignored, but no key filtering applies, so the
        // caller's default reaches XpnConfigUtil unchanged.
        String config = XpnConfigUtil.getStringConfig(key, defaultValue);
        IMLogger.logWarn(TAG, "getABKeyString, key: " + key + " config: " + config + " defaultValue: " + defaultValue);
        return config;
    }

    @Override
    public boolean getBooleanSwitchValue(String module, String key, boolean defaultValue, boolean useCache) {
        // useCache is ignored; otherwise the logic matches isFeatureOpen.
        boolean filteredDefault = filterSwitchValue(key, defaultValue);
        boolean config = XpnConfigUtil.getBooleanConfig(key, filteredDefault);
        IMLogger.logWarn(TAG, "getBooleanSwitchValue, key: " + key + " config: " + config + " defaultValue: " + filteredDefault);
        return config;
    }

    /**
     * For the listed keys the default becomes false whatever the caller passed. Any other key
     * keeps defaultValue.
     */
    private boolean filterSwitchValue(String key, boolean defaultValue) {
        //以下switch直接屏蔽
        if ("huawei_push_profile_id_v2_android".equals(key)) {
            return false;
        }
        if ("vivo_push_profile_id_v3_android".equals(key)) {
            return false;
        }
        if ("reg_xpn_backup_request_android".equals(key)) {
            return false;
        }
        if ("unreg_xpn_backup_request_android".equals(key)) {
            return false;
        }
        return defaultValue;
    }
}
