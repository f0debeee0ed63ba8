/*
 * Holds one trace record, made of module, client-side and server-side trace and biz ids, event
 * type and code, sub-module, timestamp and a string argument map, with a Builder that fills it one
 * field at a time. The constructor always starts eventArgs as an empty HashMap, so a model built
 * without setEventArgs still has a non-null map. EventType groups the three event type strings.
 */
package com.alibaba.taurus.android.trace.inter.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 打印出来的Model
 *
 */
public class TraceModel {

    //模块名
    public String module;
    //回调中透传的traceID
    public String clientTraceId;
    //服务端标识的TraceId
    public String traceId;
    //回调中透传的bizId
    public String clientBizId;
    //服务端标识的BizId
    public String bizId;
    //事件类型,当前分为system, user, exception 三大类
    public String eventType;
    //具体事件
    public String eventCode;
    //子模块名
    public String subModule;

    /**
     * No unit is fixed here; it stays 0 unless setTimestamp is called.
     */
    public long timestamp;

    /**
     * 参数
     */
    public Map<String, String> eventArgs;

    public TraceModel() {
        eventArgs = new HashMap<String, String>();
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance and build returns that same object,
         * so setters called after build still change a model already handed out.
         */
        private TraceModel target;

        public Builder() {
            target = new TraceModel();
        }

        public Builder setModule(String module) {
            target.module = module;
            return this;
        }

        /**
         * 设置客户端流水号
         * @param traceId
         * @return
         */
        public Builder setClientBizId(String traceId) {
            // The argument goes to clientBizId whatever its parameter name says; no setter fills
            // clientTraceId or traceId.
            target.clientBizId = traceId;
            return this;
        }

        /**
         * 设置服务端流水号
         * @param traceId
         * @return
         */
        public Builder setBizId(String traceId) {
            target.bizId = traceId;
            return this;
        }

        public Builder setEventType(@TraceModel.EventType String eventType) {
            target.eventType = eventType;
            return this;
        }

        public Builder setEventCode(String eventCode) {
            target.eventCode = eventCode;
            return this;
        }

        public Builder setEventArgs(Map<String, String> args) {
            // Replaces the default empty map with the caller's own map, not a copy, and can set it
            // to null.
            target.eventArgs = args;
            return this;
        }

        public Builder setTimestamp(long timeStamp) {
            target.timestamp = timeStamp;
            return this;
        }

        public Builder setSubModule(String subModule) {
            target.subModule = subModule;
            return this;
        }

        public TraceModel build() {
            return target;
        }
    }


    /**
     * With SOURCE retention the annotation is gone after compiling, so setEventType takes any
     * string at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

        /* 异常类型事件 */
        String EXCEPTION = "exception";
        /* 用户类型事件 */
        String USER = "user";
        /* 系统类型事件 */
        String SYSTEM = "system";
    }
}
