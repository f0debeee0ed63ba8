package com.alibaba.android.dingtalkbase;

import com.alibaba.android.dingtalkim.xpn.XpnConfigUtil;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.doraemon.IDoraemonSwitchProvider;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;

/**
 * Switch values for the Doraemon library. Most are fixed here; the rest are read from remote
 * config.
 */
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
        // The long-image switch comes from config only while the encrypt module's feature is open.
        // Otherwise it is always on.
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
    public boolean isFeatureOpen(String s, String s1, boolean b) {
        // Only the key s1 is used, and s is ignored. filterSwitchValue changes only the default
        // that is passed on; the result is whatever XpnConfigUtil returns for the key.
        boolean token = filterSwitchValue(s1, b);
        boolean config = XpnConfigUtil.getBooleanConfig(s1, token);
        IMLogger.logWarn(TAG, "isFeatureOpen, key: " + s1 + " config: " + config + " defaultValue: " + token);
        return config;
    }

    @Override
    public String getABKeyString(String s, String s1, String s2) {
        // Every lookup is logged at warn level with the key, the result and the default.
        String config = XpnConfigUtil.getStringConfig(s1, s2);
        IMLogger.logWarn(TAG, "getABKeyString, key: " + s1 + " config: " + config + " defaultValue: " + s2);
        return config;
    }

    @Override
    public boolean getBooleanSwitchValue(String s, String s1, boolean b, boolean b1) {
        boolean token = filterSwitchValue(s1, b);
        boolean config = XpnConfigUtil.getBooleanConfig(s1, token);
        IMLogger.logWarn(TAG, "getBooleanSwitchValue, key: " + s1 + " config: " + config + " defaultValue: " + token);
        return config;
    }

    /**
     * For the listed keys the default becomes false whatever the caller passed. Any other key
     * keeps b.
     */
    private boolean filterSwitchValue(String s, boolean b) {
        //以下switch直接屏蔽
        if ("huawei_push_profile_id_v2_android".equals(s)) {
            return false;
        }
        if ("vivo_push_profile_id_v3_android".equals(s)) {
            return false;
        }
        if ("reg_xpn_backup_request_android".equals(s)) {
            return false;
        }
        if ("unreg_xpn_backup_request_android".equals(s)) {
            return false;
        }
        return b;
    }
}
