/*
 * Describes one alarm to be raised: a name and level given at construction, plus an optional
 * category, string extras and a log config. These are all filled through setters that return the
 * same object, so calls can be chained. The nested AlarmLogConfig picks one of three log modes and
 * may carry tags, and its factory methods pair each mode with the right constructor.
 */
package com.alibaba.dingtalk.launcherbase.alarm;

import java.util.HashMap;
import java.util.Map;

public class AlarmInfo {
    public AlarmLogConfig logConfig;
    public String alarmName;
    public String category;
    public int alarmLevel;
    public Map<String, String> extras = new HashMap<>();

    public AlarmInfo(String alarmName, int alarmLevel) {
        this.alarmName = alarmName;
        this.alarmLevel = alarmLevel;
    }

    public AlarmInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    public AlarmInfo putExtra(String k, String v) {
        extras.put(k, v);
        return this;
    }

    /**
     * Replaces the map rather than copying it, so later putExtra calls write into the caller's
     * map; passing null makes a following putExtra throw.
     */
    public AlarmInfo setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public AlarmInfo setLogConfig(AlarmLogConfig config) {
        this.logConfig = config;
        return this;
    }

    public static class AlarmLogConfig {
        /**
         * 不写日志
         */
        public final static int TYPE_NONE = 0;
        /**
         * 写日志
         */
        public final static int TYPE_PLAIN = 1;
        /**
         * 写日志，带tag
         */
        public final static int TYPE_WITH_TAGS = 2;

        /**
         * 日志模式，取值 TYPE_NONE、TYPE_PLAIN、TYPE_WITH_TAGS
         */
        public int mode;

        /**
         * 日志 tags
         */
        public String[] tags;

        /**
         * 请求写日志标记
         */
        public boolean flagged = false;

        /**
         * Leaves tags null; only the two-argument constructor or ofTags sets them.
         */
        public AlarmLogConfig(int mode) {
            this.mode = mode;
        }

        public AlarmLogConfig(int mode, String[] tags) {
            this.mode = mode;
            this.tags = tags;
        }

        public static AlarmLogConfig ofTags(String... tags) {
            return new AlarmLogConfig(TYPE_WITH_TAGS, tags);
        }

        public static AlarmLogConfig ofPlain() {
            return new AlarmLogConfig(TYPE_PLAIN);
        }

        public static AlarmLogConfig ofNone() {
            return new AlarmLogConfig(TYPE_NONE);
        }
    }
}
