/*
 * Wraps the Android watermark rule under the android key. saveAllStrategy reads only this branch
 * and logs the whole strategy when it is null or serializes to {}.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 规则内容
public class WaterRuleContent {

    // 水印规则 Android的实体类
    public WaterRuleAndroid android;

    public WaterRuleAndroid getAndroid() {
        return android;
    }

    public void setAndroid(WaterRuleAndroid android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "WaterRuleContent{" + "android=" + android + '}';
    }
}
