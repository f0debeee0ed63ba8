/*
 * Wraps the Android root-protection settings so a policy reaches them as ruleContent.android, null
 * until set.
 */
package com.jaltatix.emm.stategy.entity.deviceRoot;

public class DeviceRuleContent {
    public DeviceRootAndroid android;

    public DeviceRootAndroid getAndroid() {
        return android;
    }

    public void setAndroid(DeviceRootAndroid android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "DeviceRuleContent{" +
                "android=" + android +
                '}';
    }
}
