/*
 * Serializable description of a business module, linking its definition to its implementation
 * through code and carrying version, provider, category and foundation API level. No field has an
 * initializer, so objects start null and canUpdateStatus false.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;
import java.util.List;

public class Module implements Serializable {
    /**
     * 模块实现Code，该属性关联了模块定义与模块实现
     * 类型：String
     */
    public String code;

    /**
     * 业务模块标识
     * 类型：String
     */
    public String id;

    /**
     * 模块名称
     */
    public String name;

    /**
     * 模块版本
     */
    public String version;

    /**
     * 模块分组
     * 类型：String
     */
    public String group;

    /**
     * 基础平台API版本
     */
    public String foundationVersion;

    /**
     * 业务能力AK信息
     */
    public String ak;

    /**
     * 模块提供方
     */
    public String provider;

    /**
     * 模块定义分类ID
     */
    public String categoryId;

    /**
     * 模块定义的分类对象
     */
    public ModuleCategory category;

    /**
     * Declared extension points and configuration items; both lists stay null until assigned.
     */
    public List<ExtensionPoint> extensionPoints;

    public List<ConfigItem> configurations;

    public boolean canUpdateStatus;
}
