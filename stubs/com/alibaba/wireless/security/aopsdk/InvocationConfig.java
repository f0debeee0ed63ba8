// Stand-in for the maker's AOP SDK InvocationConfig: the configured action that matched an intercepted call
package com.alibaba.wireless.security.aopsdk;

public class InvocationConfig {
    public int matchedAction;
    public int matchedStrategyId;
    public int ruleId;

    public int getRuleId() {
        return ruleId;
    }
}
