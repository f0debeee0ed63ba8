/*
 * Holds one custom data-leak-prevention policy: the apps and H5 hosts it targets, the rule content
 * with its Android settings, and an on/off flag. All fields are public and also have setters, and
 * nothing here checks the values.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakCustom;

public class DataPreventLeakCustom {
    /**
     * Target apps and hosts. Build it through its setters, because only they fill its merged list.
     */
    public LeakCustomEffectiveApplication effectiveApplication;
    public LeakCustomRuleContent ruleContent;
    /**
     * A nullable Integer with no default, so it stays null until set and must be checked before
     * unboxing.
     */
    public Integer enable;

    public LeakCustomEffectiveApplication getEffectiveApplication() {
        return effectiveApplication;
    }

    public Integer getEnable() {
        return enable;
    }

    public LeakCustomRuleContent getRuleContent() {
        return ruleContent;
    }

    public void setEffectiveApplication(LeakCustomEffectiveApplication effectiveApplication) {
        this.effectiveApplication = effectiveApplication;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setRuleContent(LeakCustomRuleContent ruleContent) {
        this.ruleContent = ruleContent;
    }

    @Override
    public String toString() {
        return "DataPreventLeakCustom{" +
                "ruleContent=" + ruleContent +
                ", enable=" + enable +
                '}';
    }
}
