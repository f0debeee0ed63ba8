/*
 * Serializable plugin description: id, bundle id, group, version, supported languages, provided
 * extensions and configuration items. No field has an initializer, so the lists stay null until
 * set.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;
import java.util.List;

public class Plugin implements Serializable {
    /**
     * 插件ID
     */
    public String id;

    /**
     * 支持的语言环境
     */
    public List<String> lang;

    @Deprecated
    public String appname;

    public String bundleId;

    /**
     * 分组
     */
    public String group;

    /**
     * 版本号
     */
    public String version;

    /**
     * 能力AK信息
     */
    public String ak;

    /**
     * 插件提供的扩展实现
     */
    public List<Extension> extensions;

    /**
     * 插件的配置项
     */
    public List<ConfigItem> configurations;

    public String name;

}
