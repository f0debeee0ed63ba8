/*
 * A boolean configuration key for device policy, with name constants for model whitelist, model
 * blacklist and brand blacklist entries.
 */
package com.taobao.tixel.api.config;

public class DevicePolicyBooleanKey
    extends Key<Boolean> {

    public final static String MODEL_WHITELIST_KEY = "#MODEL#WHITELIST";
    public final static String MODEL_BLACKLIST_KEY = "#MODEL#BLACKLIST";
    public final static String BRAND_BLACKLIST_KEY = "#BRAND#BLACKLIST";

    public DevicePolicyBooleanKey(String name, boolean value) {
        super(name, value);
    }
}
