package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/**
 * Server model of a repeating reminder: frequency, interval, and either a count of times or an
 * end time (null when not set), with the alarm type.
 */
public class CycleRemindRuleModel implements Serializable {
    public String freq;
    public Integer interval;
    public Integer count;
    public Long until;
    public Integer alarmType;
}
