/*
 * Wraps the Android settings of the global rule so the policy reaches them as ruleContent.android.
 * The field is null until set.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal;

public class LeakGlobalRuleContent {
    public LeakGlobalAndroid android;

    public LeakGlobalAndroid getAndroid() {
        return android;
    }

    public void setAndroid(LeakGlobalAndroid android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "LeakGlobalRuleContent{" +
                "android=" + android +
                '}';
    }
}
