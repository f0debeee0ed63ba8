package com.alibaba.dingtalk.dingtalkframework.api.slot;

/**
 * EMPTY: a slot missing from the config reads as null. REQUIRED: the config is expected to fill it.
 */
public enum SlotDefaultValue {
    EMPTY,
    REQUIRED
}
