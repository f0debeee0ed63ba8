/*
 * Serializable configuration entry with a key, category, value and value type, owned by a module
 * and plugin and limited by a nested Scope. Every String field starts as an empty string and scope
 * starts null. The stage default is an immutable empty list, so add throws
 * UnsupportedOperationException; assign a new list instead.
 */
package com.alibaba.taurus.android.bundle.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ConfigItem implements Serializable {
    /**
     * 配置项键
     */
    public String key = "";
    /**
     * 配置项类别
     */
    public String category = "";
    /**
     * 配置项标签（可为空）
     */
    public String label = "";
    /**
     * 配置项使用场景（可为空）
     */
    public List<String> stage = Collections.emptyList();
    /**
     * 配置项值
     */
    public String value = "";
    /**
     * 配置项值类型
     */
    public String valueType = "";
    /**
     * 模块Code
     */
    public String moduleCode = "";
    /**
     * 配置项所属作用域对象
     */
    public Scope scope;

    /**
     * 配置项所属对象
     */
    public String pluginId = "";

    /**
     * Unlike the outer fields, both Scope lists have no initializer and stay null until set, so
     * check them before iterating.
     */
    public static class Scope implements Serializable {
        /**
         * 配置项适用版本级别清单
         */
        public List<String> level;
        /**
         * 配置项适用平台范围清单
         */
        public List<String> platforms;
    }
}
