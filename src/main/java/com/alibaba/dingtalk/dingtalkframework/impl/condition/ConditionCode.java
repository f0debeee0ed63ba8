package com.alibaba.dingtalk.dingtalkframework.impl.condition;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;

/**
 * A condition attached to one config value (see ConfigValue). The value applies only while the
 * condition holds for the commander of the config's reader.
 */
public abstract class ConditionCode {

    public abstract boolean evaluate(ConditionFunctionCommander commander);

    /** A null commander cannot run condition functions, so the value does not apply. */
    public boolean matches(ConditionFunctionCommander commander) {
        return commander != null && evaluate(commander);
    }
}
