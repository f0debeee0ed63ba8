package com.alibaba.taurus.extension.dynamic.field;

/**
 * containerId must not contain '$', because TaurusExtensionBinding splits the full id at the first
 * '$'.
 */
public abstract class FieldExtensionPoint {

    public abstract String getContainerId();

    public abstract String getSlotId();

    // Full id in the form "containerId$slotId"
    public final String getFullId() {
        return getContainerId() + "$" + getSlotId();
    }
}
