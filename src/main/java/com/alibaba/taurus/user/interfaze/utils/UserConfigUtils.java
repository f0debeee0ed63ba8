/*
 * Answers feature switches for contact and IM behaviour by reading boolean entries from the
 * tenant_config namespace of the platform ConfigService. Each public check passes its key together
 * with a build-flavor default taken from a string resource, which itself falls back to false. When
 * ConfigService is unavailable, that flavor default is returned directly.
 */
package com.alibaba.taurus.user.interfaze.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.userinterface.R;

public class UserConfigUtils {
    public static final String STRIPLINE_ENABLED_KEY = "contact.feature.stripline.enabled";
    public static final String DIVISION_ENABLED_KEY = "contact.feature.division.enabled";

    public static final String CORS_INTERACTION_KEY = "im_enable_cors_interaction";
    public static final String CORS_INTERACTION_ULTIMATE_KEY = "im_enable_cors_interaction_ultimate";

    public static final String STRIPLINE_TREE_ENABLED_KEY = "contact_feature_business_stripline_tree_enabled";

    /**
     * The caller evaluates the default before the service lookup, so the flavor resource is read
     * on every call even when ConfigService exists.
     */
    private static boolean getTenantConfig(String key, boolean defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null){
            return configService.getBooleanConfigForNamespace("tenant_config",
                    key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean isStriplineEnabled() {
        // Example: with no ConfigService and a flavor value of true this returns true; with
        // neither a service nor a flavor value, it returns false.
        return getTenantConfig(STRIPLINE_ENABLED_KEY, FlavorConfigUtils.getBooleanConfig(R.string.contact_feature_stripline_enabled, false));
    }

    public static boolean isDivisionEnabled() {
        return getTenantConfig(DIVISION_ENABLED_KEY, FlavorConfigUtils.getBooleanConfig(R.string.contact_feature_division_enabled, false));
    }

    public static boolean isCorsInteractionEnabled() {
        return getTenantConfig(CORS_INTERACTION_KEY, FlavorConfigUtils.getBooleanConfig(R.string.im_enable_cors_interaction, false));
    }

    public static boolean isCorsInteractionUltimateEnabled() {
        return getTenantConfig(CORS_INTERACTION_ULTIMATE_KEY, FlavorConfigUtils.getBooleanConfig(R.string.im_enable_cors_interaction_ultimate, false));
    }

    public static boolean isStriplineTreeEnabled() {
        return getTenantConfig(STRIPLINE_TREE_ENABLED_KEY, FlavorConfigUtils.getBooleanConfig(R.string.contact_feature_business_stripline_tree_enabled, false));
    }
}
