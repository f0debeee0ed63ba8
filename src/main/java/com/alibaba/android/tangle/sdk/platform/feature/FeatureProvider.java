package com.alibaba.android.tangle.sdk.platform.feature;

/*
* 远程配置根据 biz 和 key 查询
*/
public interface FeatureProvider {
    /*
     * 读取boolean 类型配置
     * @param biz 业务
     * @param key key
     * @param defaultValue 默认value
     */
    boolean getBooleanConfig(String biz, String key, boolean defaultValue);

    /*
     * 读取字符串类型配置
     * @param biz 业务
     * @param key key
     * @param defaultValue 默认value
     */
    String getStringConfig(String biz, String key, String defaultValue);
}
