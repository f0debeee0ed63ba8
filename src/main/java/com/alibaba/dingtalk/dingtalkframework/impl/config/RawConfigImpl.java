/*
 * Holds the named values of one config. Each entry can be a plain value, a ConfigValue guarded by
 * a condition, or a List mixing both. The typed getters select entries by exact class through
 * Class.isInstance, so a stored Integer is never returned by getLong and a stored Double is never
 * returned by getInteger. Single-value getters return the first usable entry and list getters
 * collect every usable entry. A ConfigValue applies when its condition is null or matches the
 * given commander.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;
import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigConstants;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RawConfigImpl implements RawConfig {
	public RawConfigImpl(String name, String version, HashMap<String, Object> values) {
		this.key = name;
		// The version string is kept in the field named category and returned by getVersion.
		this.category = version;
		this.values = values;
	}

	@Override
	public String getName() {
		return this.key;
	}

	@Override
	public String getVersion() {
		return this.category;
	}

	/**
	 * Returns the internal map itself, so changes made through it affect later lookups.
	 */
	public HashMap<String, Object> getValues() {
		return values;
	}

	/**
	 * Every instance reports the default action, whatever the values hold.
	 */
	@Override
	public ConfigAction getMode() {
		return ConfigConstants.DEFAULT_ACTION;
	}

	/**
	 * True when the key is present, even if its value is null or of no usable type.
	 */
	@Override
	public boolean isEnabled(String name) {
		if (values == null) {
			return false;
		}
		return values.containsKey(name);
	}

	@Override
	public ConfigAction getAction(String name) {
		return ConfigConstants.DEFAULT_ACTION;
	}

	/**
	 * Example: values "k" = [ConfigValue(5, c), 7]; getInteger("k") returns 5 when c matches and 7
	 * when it does not. Nested lists are not searched, and null is returned when nothing fits.
	 */
	private <T> T resolveValue(String name, ConditionFunctionCommander commander, Class<T> clazz) {
		if (values == null) {
			return null;
		}
		Object value = values.get(name);
		if (clazz.isInstance(value)) {
			return clazz.cast(value);
		}
		if (value instanceof ConfigValue) {
			ConfigValue configValue = (ConfigValue) value;
			if (configValue.condition == null || configValue.condition.matches(commander)) {
				Object conditionValue = configValue.value;
				if (clazz.isInstance(conditionValue)) {
					return clazz.cast(conditionValue);
				}
			}
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			for (Object object : list) {
				if (clazz.isInstance(object)) {
					return clazz.cast(object);
				}
				if (object instanceof ConfigValue) {
					ConfigValue configValue = (ConfigValue) object;
					if (configValue.condition == null || configValue.condition.matches(commander)) {
						Object conditionValue = configValue.value;
						if (clazz.isInstance(conditionValue)) {
							return clazz.cast(conditionValue);
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * With the same example, the result is [5, 7] when c matches and [7] when it does not. A list
	 * with no usable entry gives null, not an empty list.
	 */
	private <T> List<T> resolveValues(String name, ConditionFunctionCommander commander, Class<T> clazz) {
		if (values == null) {
			return null;
		}
		Object value = values.get(name);
		if (clazz.isInstance(value)) {
			List<T> ret = new ArrayList<>();
			ret.add(clazz.cast(value));
			return ret;
		}
		if (value instanceof ConfigValue) {
			ConfigValue configValue = (ConfigValue) value;
			if (configValue.condition == null || configValue.condition.matches(commander)) {
				Object conditionValue = configValue.value;
				if (clazz.isInstance(conditionValue)) {
					List<T> ret = new ArrayList<>();
					ret.add(clazz.cast(conditionValue));
					return ret;
				}
			}
		} else if (value instanceof List) {
			List<?> list = (List<?>) value;
			// Created only on the first match, which is why an input with no matches yields null.
			List<T> ret = null;
			for (Object object : list) {
				if (clazz.isInstance(object)) {
					if (ret == null) {
						ret = new ArrayList<>();
					}
					ret.add(clazz.cast(object));
				} else if (object instanceof ConfigValue) {
					ConfigValue configValue = (ConfigValue) object;
					if (configValue.condition == null || configValue.condition.matches(commander)) {
						Object conditionValue = configValue.value;
						if (clazz.isInstance(conditionValue)) {
							if (ret == null) {
								ret = new ArrayList<>();
							}
							ret.add(clazz.cast(conditionValue));
						}
					}
				}
			}
			return ret;
		}
		return null;
	}
	
	@Override
	public Boolean getBoolean(String name, ConditionFunctionCommander commander) {
		return resolveValue(name, commander, Boolean.class);
	}

	@Override
	public List<Boolean> getBooleanList(String name, ConditionFunctionCommander commander) {
		return resolveValues(name, commander, Boolean.class);
	}

	@Override
	public Double getDouble(String name, ConditionFunctionCommander commander) {
		return resolveValue(name, commander, Double.class);
	}

	@Override
	public List<Double> getDoubleList(String name, ConditionFunctionCommander commander) {
		return resolveValues(name, commander, Double.class);
	}

	@Override
	public Integer getInteger(String name, ConditionFunctionCommander commander) {
		return resolveValue(name, commander, Integer.class);
	}

	@Override
	public List<Integer> getIntegerList(String name, ConditionFunctionCommander commander) {
		return resolveValues(name, commander, Integer.class);
	}

	@Override
	public Long getLong(String name, ConditionFunctionCommander commander) {
		return resolveValue(name, commander, Long.class);
	}

	@Override
	public List<Long> getLongList(String name, ConditionFunctionCommander commander) {
		return resolveValues(name, commander, Long.class);
	}

	@Override
	public String getString(String name, ConditionFunctionCommander commander) {
		return resolveValue(name, commander, String.class);
	}

	@Override
	public List<String> getStringList(String name, ConditionFunctionCommander commander) {
		return resolveValues(name, commander, String.class);
	}

	private String key;
	private String category;
    private HashMap<String, Object> values;
}
