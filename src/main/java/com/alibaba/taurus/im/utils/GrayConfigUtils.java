package com.alibaba.taurus.im.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

/**
 * Gray (staged roll-out) switches of the IM features, read from the config service. Without the
 * service every switch takes its default, and the named switches default to off.
 */
public final class GrayConfigUtils {
    private GrayConfigUtils() {
    }

    public static boolean getGrayBooleanConfig(String key, boolean defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        return configService == null ? defaultValue : configService.getBooleanConfig(key, defaultValue);
    }

    public static boolean isConcernVipMsgNoticeDisabled() {
        return getGrayBooleanConfig("im_disable_concern_vip_msg_notice", false);
    }

    public static boolean isOpenApiQueryTextDecryptEnabled() {
        return getGrayBooleanConfig("im_enable_open_api_query_text_decrypt", false);
    }

    public static boolean isUseCacheDnsEnabled() {
        return getGrayBooleanConfig("im_enable_use_cache_dns", false);
    }

    public static boolean isGroupNickOptEnabled() {
        return getGrayBooleanConfig("im_enable_group_nick_opt", false);
    }
}
