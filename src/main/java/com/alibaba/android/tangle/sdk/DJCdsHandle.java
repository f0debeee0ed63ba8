/*
 * Plain value pair of a DJCdsType and a string key, where a missing type falls back to NONE; both
 * fields are public and mutable besides having getters.
 */
package com.alibaba.android.tangle.sdk;

final public class DJCdsHandle {
    public DJCdsHandle() {
        // Initialize fields to prevent accidental exposure of uninitialized values.
        type = DJCdsType.NONE;
    }
    /**
     * A null type_ is stored as NONE, so getType returns null only if the public field is later
     * reassigned; uniKey_ is kept as given, null included.
     */
    public DJCdsHandle(DJCdsType type_, String uniKey_) {
        if (type_ != null) {
            type = type_;
        } else {
            type = DJCdsType.NONE;
        }
        uniKey = uniKey_;
    }
    public DJCdsType getType() {
        return type;
    }
    public String getUniKey() {
        return uniKey;
    }
    @Override
    public String toString() {
        return "DJCdsHandle{type=" + type + "," + "uniKey=" + uniKey + "}";
    }

    public DJCdsType type;

    public String uniKey;

}
