package com.alibaba.dinggov.foundation.config;

/**
 * Config interface. Used to get configuration values.
 */
@Deprecated
public interface ConfigService {
    /**
     * 获取指定key对应的value值，需要自己做好类型转换，如果不存在返回default
     * @param key 配置项的key
     * @param defaultValue 默认值
     * @return String 指定key对应的value值
     */
    String getConfig(String key, String defaultValue);

}
