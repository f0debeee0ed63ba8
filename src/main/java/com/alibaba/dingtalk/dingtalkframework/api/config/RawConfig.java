/*
 * Read-only view of one named, versioned configuration. Beyond its mode and per-key action and
 * enabled flags, it offers typed getters for scalar and list values. Each getter takes the
 * condition function commander to use while resolving the key.
 */
package com.alibaba.dingtalk.dingtalkframework.api.config;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;

import java.util.List;

/**
 * 原始配置
 */
public interface RawConfig {

    /**
     * 获取配置的action
     *
     * @return 配置的action
     */
    ConfigAction getMode();

    /**
     * 获取配置的名称
     *
     * @return 配置名
     */
    String getName();

    /**
     * 获取配置版本号
     *
     * @return 版本号
     */
    String getVersion();

    /**
     * 获取此配置的key的action
     *
     * @param key key名
     * @return action
     */
    ConfigAction getAction(String key);

    /**
     * 是否允许这个key的使用
     *
     * @param key key名
     * @return 是否允许
     */
    boolean isEnabled(String key);

    /**
     * Getters return boxed types, so a missing or unresolved value can come back as null rather
     * than a primitive default. The view classes pass the commander obtained from
     * SlotUtils.getConditionCommander.
     */
    String getString(String key, ConditionFunctionCommander commander);

    Integer getInteger(String key, ConditionFunctionCommander commander);

    Long getLong(String key, ConditionFunctionCommander commander);

    Double getDouble(String key, ConditionFunctionCommander commander);

    Boolean getBoolean(String key, ConditionFunctionCommander commander);

    /**
     * The list getters mirror the scalar ones, one element type each, and also take the commander.
     */
    List<String> getStringList(String key, ConditionFunctionCommander commander);

    List<Integer> getIntegerList(String key, ConditionFunctionCommander commander);

    List<Long> getLongList(String key, ConditionFunctionCommander commander);

    List<Double> getDoubleList(String key, ConditionFunctionCommander commander);

    List<Boolean> getBooleanList(String key, ConditionFunctionCommander commander);
}
