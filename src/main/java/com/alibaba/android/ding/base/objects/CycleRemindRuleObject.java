/*
 * Serializable recurrence rule holding frequency, interval, an optional count, an optional until
 * value and an alarm type. The boolean hasCount and hasUntil flags stand in for the nullable count
 * and until of the two model types, so "absent" survives conversion in both directions.
 * CycleRemindRuleModel carries alarmType, and RecurRuleModel does not, so a trip through the recur
 * model resets alarmType to 0.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.CycleRemindRuleModel;
import com.alibaba.android.ding.base.objects.idl.RecurRuleModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CycleRemindRuleObject implements Serializable{
    private static final long serialVersionUID = 6703590697149484140L;

    @JSONField(name="freq")
    public String freq;
    @JSONField(name="interval")
    public int interval;
    @JSONField(name="count")
    public int count;
    /**
     * True only when count was given; toIdlModel and toRecurRuleModel then send count, otherwise
     * the model's count is left unset.
     */
    @JSONField(name="hasCount")
    public boolean hasCount;
    @JSONField(name="until")
    public long until;
    /**
     * Same role for until as hasCount has for count.
     */
    @JSONField(name="hasUntil")
    public boolean hasUntil;
    @JSONField(name="alarmType")
    public int alarmType;

    public CycleRemindRuleModel toIdlModel() {
        CycleRemindRuleModel model = new CycleRemindRuleModel();
        model.freq = freq;
        model.interval = interval;
        // Without the flag, a default count of 0 would be sent as if it were a real limit.
        if (hasCount) {
            model.count = count;
        }
        if (hasUntil) {
            model.until = until;
        }
        model.alarmType = alarmType;
        return model;
    }

    public static CycleRemindRuleObject fromIdlModel(CycleRemindRuleModel source) {
        if (source == null) {
            return null;
        }
        CycleRemindRuleObject object = new CycleRemindRuleObject();
        object.freq = source.freq;
        // ConvertVoUtil turns the boxed model values into primitives, so a missing interval or
        // alarmType also arrives here as a primitive value.
        object.interval = ConvertVoUtil.toInt(source.interval);
        // A present count sets the flag even when it is 0, which keeps 0 apart from absent.
        if (source.count != null) {
            object.hasCount = true;
            object.count = ConvertVoUtil.toInt(source.count);
        }
        if (source.until != null) {
            object.hasUntil = true;
            object.until = ConvertVoUtil.toLong(source.until);
        }
        object.alarmType = ConvertVoUtil.toInt(source.alarmType);
        return object;
    }

    public RecurRuleModel toRecurRuleModel() {
        RecurRuleModel model = new RecurRuleModel();
        model.freq = freq;
        // alarmType is not copied here because the recur model has no such field.
        model.interval = interval;
        if (hasCount) {
            model.count = count;
        }
        if (hasUntil) {
            model.until = until;
        }
        return model;
    }

    public static CycleRemindRuleObject fromRecurRuleModel(RecurRuleModel source) {
        if (source == null) {
            return null;
        }
        CycleRemindRuleObject object = new CycleRemindRuleObject();
        object.freq = source.freq;
        object.interval = ConvertVoUtil.toInt(source.interval);
        if (source.count != null) {
            object.hasCount = true;
            object.count = ConvertVoUtil.toInt(source.count);
        }
        if (source.until != null) {
            object.hasUntil = true;
            object.until = ConvertVoUtil.toLong(source.until);
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CycleRemindRuleObject)) return false;

        CycleRemindRuleObject that = (CycleRemindRuleObject) o;

        if (interval != that.interval) return false;
        // count and until are compared even when their flags are false, so two rules that differ
        // only in an unused value are not equal.
        if (count != that.count) return false;
        if (hasCount != that.hasCount) return false;
        if (until != that.until) return false;
        if (hasUntil != that.hasUntil) return false;
        if (alarmType != that.alarmType) return false;
        return freq != null ? freq.equals(that.freq) : that.freq == null;

    }

    @Override
    public int hashCode() {
        int result = freq != null ? freq.hashCode() : 0;
        result = 31 * result + interval;
        result = 31 * result + count;
        result = 31 * result + (hasCount ? 1 : 0);
        // The long is folded to an int by XORing its high and low 32 bits, e.g. until = 2^32 + 1
        // gives 1 ^ 1 = 0.
        result = 31 * result + (int) (until ^ (until >>> 32));
        result = 31 * result + (hasUntil ? 1 : 0);
        result = 31 * result + alarmType;
        return result;
    }
}
