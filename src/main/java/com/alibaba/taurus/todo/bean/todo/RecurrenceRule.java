/*
 * A serializable recurrence rule made of a display title, a repeat type, a repeat interval and an
 * optional end condition, all stored as strings. Equality and hashing use only the title, type and
 * interval.
 */
package com.alibaba.taurus.todo.bean.todo;

import java.io.Serializable;
import java.util.Objects;

public class RecurrenceRule implements Serializable {
    public String title; //显示属性
    public String type; //重复类型：daily：天、weekly：周、absoluteMonthly

    public String rangeType; //结束重复方式：noEnd-永不结束、endDate-结束日期
    public String rangeEndDate; //结束重复为结束日期时的结束日期

    public String interval; //重复间隔，即每隔多少个单位重复

    public final static String REPEAT_TYPE_DAY = "daily";
    public final static String REPEAT_TYPE_WEEK = "weekly";
    public final static String REPEAT_TYPE_MONTH = "absoluteMonthly";
    public final static String RANGE_NO_END = "noEnd";
    public final static String RANGE_END_DATE = "endDate";
    public final static String INTERVAL_ONE = "1";
    public final static String INTERVAL_TWO = "2";

    public RecurrenceRule(){}

    public RecurrenceRule(String title, String type, String interval){
        this.title = title;
        this.type = type;
        this.interval = interval;
        // Rules built this way never end; rangeEndDate stays null.
        this.rangeType = RANGE_NO_END;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }

        if(obj == null || getClass() != obj.getClass()){
            return false;
        }

        RecurrenceRule recurrenceRule = (RecurrenceRule) obj;
        // rangeType and rangeEndDate are ignored, so two rules that differ only in end date count
        // as equal. The hash below uses the same three fields, which keeps it consistent with
        // this.
        return !(!Objects.equals(interval, recurrenceRule.interval) ||
                !Objects.equals(title, recurrenceRule.title) ||
                !Objects.equals(type, recurrenceRule.type));
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, type, interval);

    }
}
