/*
 * Pairs a config value with a condition that must match for the value to apply.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.impl.condition.ConditionCode;

public class ConfigValue {
	public Object value;
	public ConditionCode condition;
	
	public ConfigValue(Object value, ConditionCode condition) {
		this.value = value;
		this.condition = condition;
	}
}
