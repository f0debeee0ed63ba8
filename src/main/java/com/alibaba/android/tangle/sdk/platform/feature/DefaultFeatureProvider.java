package com.alibaba.android.tangle.sdk.platform.feature;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/**
 * Reads remote config through GaeaConfigInterface; nothing is cached here.
 */
public class DefaultFeatureProvider implements FeatureProvider{

    /**
     * Static so code without a provider instance reads the same store; getBooleanConfig goes
     * through here, so both paths always agree.
     */
    public static boolean readBoolean(final String biz, final String key, final boolean defaultValue) {
        return GaeaConfigInterface.getInstance().getBoolean(biz, key, defaultValue);
    }

    /*
    * 读取布尔类型配置
    * {@link GaeaConfigInterface}
    * @param biz 业务
    * @param key key
    * @param defaultValue 默认value
    */
    @Override
    public boolean getBooleanConfig(
        final String biz,
        final String key,
        final boolean defaultValue) {
        return readBoolean(biz, key, defaultValue);
    }

    /*
     * 读取字符串类型配置
     * {@link GaeaConfigInterface}
     * @param biz 业务
     * @param key key
     * @param defaultValue 默认value
     */
    @Override
    public String getStringConfig(
        final String biz,
        final String key,
        final String defaultValue) {

        // Reads the same store as readBoolean, keyed by the same biz and key pair.
        return GaeaConfigInterface.getInstance().getString(biz, key, defaultValue);
    }
}
