package com.zenraria.emmsdk.base.model;

import java.util.List;

/** A compliance rule as a push carries it (all values as the server sends them) and its penalties. */
public class PushViolationModel {

    /** One penalty: its action, delay, value and the lock password it may use. */
    public static class ProcessStrategy {
        public String processActionId;
        public String processDelayTime;
        public String processValue;
        public String lockScreenPwd;
    }

    public String violationId;
    public String conditionType;
    public String conditionId;
    public String conditionValue;
    public String blackandwhiteList;
    public String processStrategyId;
    public List<ProcessStrategy> processStrategyList;
}
