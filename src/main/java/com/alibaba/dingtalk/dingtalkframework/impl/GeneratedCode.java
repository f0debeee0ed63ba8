package com.alibaba.dingtalk.dingtalkframework.impl;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginInfo;

import java.util.Map;

/**
 * The registry tables that DingTalkFrameworkImpl builds its managers from. It also serves as the
 * framework's condition commander, by way of callConditionFunction.
 */
public interface GeneratedCode extends ConditionFunctionCommander {

    Map<Class<?>, String> getClassNames();

    Map<String, PluginInfo> getPluginInfos();

    Map<String, RawConfig> getRawConfigs();

    boolean callConditionFunction(String name, String[] params) throws ConditionFunctionNotFoundException;

    @Override
    default boolean evaluate(String name, String[] params) throws ConditionFunctionNotFoundException {
        return callConditionFunction(name, params);
    }
}
