/*
 * Root-protection policy: rule content holding the Android responses, plus an enable flag kept as
 * a nullable Integer.
 */
package com.jaltatix.emm.stategy.entity.deviceRoot;

public class DeviceRootCustom {
    public DeviceRuleContent ruleContent;
    /**
     * Null until set. It has no default here, so check it before unboxing.
     */
    public Integer enable;

    public Integer getEnable() {
        return enable;
    }

    public DeviceRuleContent getRuleContent() {
        return ruleContent;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setRuleContent(DeviceRuleContent ruleContent) {
        this.ruleContent = ruleContent;
    }

    @Override
    public String toString() {
        return "DeviceRootCustom{" +
                "ruleContent=" + ruleContent +
                ", enable=" + enable +
                '}';
    }
}
