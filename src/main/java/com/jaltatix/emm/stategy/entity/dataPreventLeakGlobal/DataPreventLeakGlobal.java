/*
 * Global data-leak-prevention policy that holds only rule content. Unlike the custom policy, it
 * has no enable flag and no effective-application field.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal;

/**
 * 数据防泄漏-全局
 */
public class DataPreventLeakGlobal  {
    public LeakGlobalRuleContent ruleContent;

    public LeakGlobalRuleContent getRuleContent() {
        return ruleContent;
    }


    public void setRuleContent(LeakGlobalRuleContent ruleContent) {
        this.ruleContent = ruleContent;
    }

    @Override
    public String toString() {
        return "DataPreventLeakGlobal{" +
                "ruleContent=" + ruleContent +
                '}';
    }
}
