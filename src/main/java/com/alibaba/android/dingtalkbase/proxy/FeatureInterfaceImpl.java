/*
 * Answers feature switch queries with fixed values, an IMGrayUtil check or one remote config flag.
 * Optional and extra features are off and default features on, while the camera and recorder
 * queries both return the same IMGrayUtil check. isFeatureEnabled defers to the base class, and
 * all four badge queries share isBadgeOptEnabled.
 */
package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

public class FeatureInterfaceImpl extends FeatureInterface {
    @Override
    public boolean isOptionalFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isDefaultFeatureEnabled() {
        return true;
    }

    @Override
    public boolean isTaopaiCameraEnabled() {
        return IMGrayUtil.shouldEnableTaopaiCamera();
    }

    @Override
    public boolean isTaopaiRecorderEnabled() {
        return IMGrayUtil.shouldEnableTaopaiCamera();
    }

    @Override
    public boolean isFeatureEnabled(String param, boolean defaultValue) {
        return super.isFeatureEnabled(param, defaultValue);
    }

    @Override
    public boolean isBadgeOptEnabledForPush() {
        return isBadgeOptEnabled();
    }

    @Override
    public boolean isBadgeOptEnabledForConversation() {
        return isBadgeOptEnabled();
    }

    @Override
    public boolean isBadgeOptEnabledForLauncher() {
        return isBadgeOptEnabled();
    }

    @Override
    public boolean isBadgeOptEnabledForSync() {
        return isBadgeOptEnabled();
    }

    private static boolean isBadgeOptEnabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // True when the config service is missing or the key is unset, so badge optimization
        // defaults to on.
        return configService != null ? configService.getBooleanConfigOrDefault("app_config", "taurus_push_isBadgeOpt_enable", true) : true;
    }
}
