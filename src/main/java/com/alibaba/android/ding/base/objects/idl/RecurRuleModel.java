package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/**
 * Server model of a recurrence rule: frequency, interval, and either a count of times or an end
 * time (null when not set).
 */
public class RecurRuleModel implements Serializable {
    public String freq;
    public Integer interval;
    public Integer count;
    public Long until;
}
