package com.alibaba.taurus.todo.model;

import java.io.Serializable;

/**
 * Pattern and Range implement Serializable, so a Recurrence with either one set can be
 * Java-serialized.
 */
public class Recurrence implements Serializable {
    public Pattern pattern;
    public Range range;

    public static class Pattern implements Serializable {
        /**
         * daily 每天
         * weekly 每周
         * monthlyOnDay 每月
         * monthlyOnBusinessday 工作日每月
         * yearly 每年
         */
        public String type;
        /**
         * The numeric pattern values here are carried as strings.
         */
        public String interval;
        // 1-12
        public String month;
        public String index;
        public String dayOfMonth;
        // MO WE
        public String daysOfWeek;
        public String firstDayOfWeek;
    }

    public static class Range implements Serializable {
        /**
         * endDate 截至时间
         * noEnd 始终具有重复
         * numbered 重复多次
         */
        public String type;
        //  结束日期
        public String endDate;
        // 发生次数
        public int numberOfOccurrences;
    }
}
