/*
 * Wraps the Android settings of a custom rule so the policy reaches them as ruleContent.android.
 * The field is null until set.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakCustom;

public class LeakCustomRuleContent {
    public LeakCustomAndroid android;

    public LeakCustomAndroid getAndroid() {
        return android;
    }

    public void setAndroid(LeakCustomAndroid android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "LeakCustomRuleContent{" +
                "android=" + android +
                '}';
    }
}
