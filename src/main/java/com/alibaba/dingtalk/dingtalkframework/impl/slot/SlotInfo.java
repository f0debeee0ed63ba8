package com.alibaba.dingtalk.dingtalkframework.impl.slot;

/**
 * One slot of a registered plugin: its config key, description, whether it is required, and the
 * kind of value it holds.
 */
public class SlotInfo {
    public final String name;
    public final String description;
    public final boolean required;
    public final int type;

    public SlotInfo(String name, String description, boolean required, int type) {
        this.name = name;
        this.description = description;
        this.required = required;
        this.type = type;
    }
}
