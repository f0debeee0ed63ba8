/*
 * Top-level watermark rule from the strategy JSON. saveAllStrategy keeps ruleContent.android only
 * when enable equals 1 and otherwise only logs.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 水印规则
public class WatermarkCustom {
    // 水印规则的规则内容
    public WaterRuleContent ruleContent;

    // 水印规则是否使能
    public Integer enable;

    public Integer getEnable() {
        return enable;
    }

    public WaterRuleContent getRuleContent() {
        return ruleContent;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setRuleContent(WaterRuleContent ruleContent) {
        this.ruleContent = ruleContent;
    }

    @Override
    public String toString() {
        return "WatermarkCustom{" + "ruleContent=" + ruleContent + ", enable=" + enable + '}';
    }
}
