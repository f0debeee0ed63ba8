/*
 * Holds an alarm's success and failure counts, its success runtime, a string argument map and an
 * optional sub-type. Every constructor leaves args non-null by replacing a null map with a new
 * empty HashMap, while a given map is kept as the same instance. Fields that a constructor does
 * not take keep Java defaults: runtime 0, hasSubType false, eventSubType null.
 */
package com.alibaba.taurus.android.trace.model.alarm;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控后存储的Model
 *
 */
public class AlarmModel {
    public int successCount;
    public int failCount;
    public Map<String, String> args;
    public long successRuntime;
    public boolean hasSubType;
    public String eventSubType;
    public AlarmModel(){
        this(0,0,new HashMap<String, String>());
    }
    public AlarmModel(int successCount, int failCount, Map<String, String> args) {
        super();
        this.successCount = successCount;
        this.failCount = failCount;
        if (args == null) {
            this.args = new HashMap<String, String>(0);
        } else {
            this.args = args;
        }
    }

    /**
     * This is the only constructor that sets hasSubType and eventSubType; it does not check that
     * the flag agrees with whether subType is null.
     */
    public AlarmModel(int successCount, int failCount, long runtime, Map<String, String> args, boolean hasSubType, String subType) {
        super();
        this.successCount = successCount;
        this.failCount = failCount;
        this.successRuntime = runtime;
        this.hasSubType = hasSubType;
        this.eventSubType = subType;
        if (args == null) {
            this.args = new HashMap<String, String>(0);
        } else {
            this.args = args;
        }
    }

    public AlarmModel(int successCount, int failCount, long runtime, Map<String, String> args) {
        super();
        this.successCount = successCount;
        this.failCount = failCount;
        this.successRuntime = runtime;
        if (args == null) {
            this.args = new HashMap<String, String>(0);
        } else {
            this.args = args;
        }
    }
}
