package com.alibaba.taurus.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.interfaze.notify.ConfigChangedListener;
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Taurus配置服务对外接口
 *
 */
public interface ConfigService {

    /**
     * 从灰度配置中获取Boolean类型的配置值
     *
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return boolean, 异常场景下默认返回false
     */
    boolean getBooleanConfig(String key, boolean defaultValue);

    /**
     * @param namespace    配置命名空间
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return boolean, 异常场景下默认返回false
     *
     * @deprecated 灰度配置无需传命名空间，请使用 {@link #getBooleanConfig(String, boolean)}
     */
    @Deprecated
    boolean getBooleanConfigForNamespace(String namespace, String key, boolean defaultValue);

    /**
     * 从灰度配置中获取String类型的配置值
     *
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return 灰度配置项值,如果为空则返回 默认值
     */
    String getStringConfigOrDefault(String key, String defaultValue);

    /**
     * @param namespace    配置命名空间
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return 灰度配置项值,如果为空则返回 默认值
     *
     * @deprecated 灰度配置无需传命名空间，请使用 {@link #getStringConfigOrDefault(String, String)}
     */
    @Deprecated
    String getStringConfigForNamespace(String namespace, String key, String defaultValue);

    /**
     * 获取配置值，若配置值为空，则取默认的namespace的配置值
     *
     * @param namespace    配置命名空间
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return 灰度配置项值,如果为空则返回 默认值
     */
    String getStringConfigWithFallback(String namespace, String key, String defaultValue);

    /** The value of key in namespace alone, or defaultValue; callers do their own fallback. */
    default String getRemoteConfig(String namespace, String key, String defaultValue) {
        return getStringConfigForNamespace(namespace, key, defaultValue);
    }

    /**
     * 从指定命名空间获取Boolean类型配置值
     *
     * @param namespace    配置命名空间
     * @param key          灰度配置项key
     * @param defaultValue 默认值
     * @return boolean
     */
    boolean getBooleanConfigOrDefault(String namespace, String key, boolean defaultValue);

    /**
     * 获取String类型配置值
     * <p>
     * 只有在DefaultNamespace中才可以使用，否则无法获取到正确的配置。
     *
     * @param key 配置key
     * @return 配置值
     * @deprecated 该方法只能获取特定namespace下的配置，总是无法获取正确配置。请换用
     * {@link #getStringConfigOrDefault(String, String)}
     */
    @Deprecated
    String getStringConfigValue(String key);

    /**
     * 从指定Namespace中获取String类型配置项值
     *
     * @param namespace    配置命名空间
     * @param keySpaceId   配置空间ID
     * @param key          配置Key
     * @param defaultValue 默认值
     * @return 配置项值,如果为空则返回 默认值
     * @deprecated 灰度配置无需传命名空间和空间id，请使用 {@link #getStringConfigOrDefault(String, String)}
     */
    @Deprecated
    String getStringConfigLegacy(String namespace, long keySpaceId, String key, String defaultValue);

    /**
     * 从指定Namespace中获取Boolean类型配置项值
     *
     * @param namespace    配置命名空间
     * @param keySpaceId   配置空间ID
     * @param key          配置Key
     * @param defaultValue 默认值
     * @return 配置项值,如果为空则返回 默认值
     * @deprecated 灰度配置无需传命名空间和空间id，请使用 {@link #getBooleanConfig(String, boolean)}
     */
    @Deprecated
    boolean getBooleanConfigLegacy(String namespace, long keySpaceId, String key, boolean defaultValue);

    /**
     * 获取String类型配置项值
     *
     * @param keySpaceId   配置空间ID
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return 灰度配置项值,如果为空则返回 默认值
     *
     */
    String getStringConfigByLong(long keySpaceId, String keyCode, String defaultValue);

    /**
     * 获取灰度配置中为Boolean级别配置值
     *
     * @param keySpaceId   配置空间ID
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return boolean
     */
    boolean getBooleanConfigByLong(long keySpaceId, String keyCode, boolean defaultValue);

    /**
     * 获取灰度配置中Int级别配置值
     *
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return int
     */
    int getIntConfig(int keyCode, int defaultValue);

    /**
     * 获取灰度配置中Long级别配置值
     *
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return long
     */
    long getLongConfig(int keyCode, long defaultValue);

    /**
     * 获取Boolean级别配置值
     *
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return boolean
     */
    boolean getBooleanConfigByType(int keyCode, boolean defaultValue);


    /**
     * 获取String级别配置值
     *
     * @param keyCode      灰度配置项Code,此Code为在配置管理台中的配置项Code
     * @param defaultValue 默认值
     * @return String
     */
    String getStringConfigByCode(int keyCode, String defaultValue);

    /**
     * 获取Boolean类型配置值
     *
     * @param namespace    配置命名空间
     * @param defaultValue 默认值
     * @return boolean
     *
     */
    boolean getBooleanConfigByIntDefault(String namespace, int defaultValue);

    /**
     * 获取JSON类型配置项，若内容不是JSON格式，返回null
     *
     * @param context 上下文，此处主要用来获取SP
     * @param key     配置key
     * @return JSON对象
     */
    JSONObject getJsonConfig(Context context, String key);

    /**
     * 获取配置对象
     *
     * @param context 上下文，此处主要用来获取SP
     * @param key     配置key
     * @param clazz   配置对象类型
     * @param <T>     配置对象类型
     * @return 配置对象
     */
    <T> T getConfigObject(Context context, String key, Class<T> clazz);

    /**
     * 获取String类型配置值
     *
     * @param context 上下文，此处主要用来获取SP
     * @param key     灰度配置项key
     * @return 配置值
     */
    String getStringConfigFromContext(Context context, String key);

    /**
     * 获取默认的namespace，优先级最低，不建议使用。
     *
     * @return 默认namespace
     */
    default String getDefaultNamespace() {
        // This returns null unless an implementation overrides it. An implementation that keeps
        // this default has no default namespace, so every caller must handle null rather than use
        // the result as a namespace name directly.
        return null;
    }

    /**
     * 初始化配置服务, 配置Application上下文. 通常在应用启动时调用进行初始化.
     */
    void initialize();

    /**
     * 配置服务销毁, 恢复配置服务为未初始化状态
     */
    void destroy();

    /**
     * 重新加载
     */
    void reload();

    /**
     * 添加配置变更监听器
     *
     * @param key      配置
     * @param listener 监听器
     */
    void addConfigListener(String key, ConfigChangedListener listener);

    /**
     * 移除配置变更监听器
     *
     * @param key      配置
     * @param listener 监听器
     */
    void removeConfigListener(String key, ConfigChangedListener listener);

    /**添加灰度配置变更监听器
     * @param key 监听的key
     * @param listener 监听器
     */
    void addGrayConfigListener(String key, GrayConfigChangedListener listener);

    /**
     * @param namespace    配置命名空间
     * @param key          配置key
     * @param listener     监听器
     * @deprecated 灰度配置无需传命名空间，请使用{@link #addGrayConfigListener(String, GrayConfigChangedListener)}
     */
    @Deprecated
    void addGrayConfigListenerForKey(String namespace, String key, GrayConfigChangedListener listener);

    /**移除灰度配置变更监听器
     * @param key 移除key
     * @param listener 待移除的监听器
     */
    void removeGrayConfigListener(String key, GrayConfigChangedListener listener);

    /**
     * @param namespace    配置命名空间
     * @param key          配置key
     * @param listener     监听器
     * @deprecated 灰度配置无需传命名空间，请使用{@link #removeGrayConfigListener(String, GrayConfigChangedListener)}
     */
    @Deprecated
    void removeGrayConfigListenerForKey(String namespace, String key, GrayConfigChangedListener listener);

    /**
     * 获取环境配置
     *
     * @return 环境配置
     */
    EnvConfig getEnvConfig();

    /**
     * 采样类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SamplingType {
        /**
         * 按设备采样
         */
        int DEVICE = 0;

        /**
         * 按用户采样
         */
        int USER = 1;
    }
}
