/*
 * Provides a base TraceService whose implemented methods all return at once without storing or
 * forwarding anything, so a subclass overrides only the calls it wants to handle. isEnabled is not
 * implemented here, which keeps the class abstract and makes every concrete subclass supply it.
 * Methods marked final cannot be overridden, so on any subclass those calls end here with no
 * effect.
 */
package com.alibaba.taurus.android.trace.inter;

import com.alibaba.taurus.android.trace.inter.model.TraceData;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;

import java.util.Map;

/**
 * 抽象服务接口
 *
 */
public abstract class AbstractTraceService implements TraceService{

    /**
     * 基础埋点
     * @param level
     * @param module
     * @param event
     * @param args
     */
    @Override
    public void logWithLevel(int level, String module, String event, Map<String, String> args) {
        // Nothing is recorded for any level; a subclass that needs level-based logging must
        // override this.
        return;
    }

    /**
     * SFC-进行信息关联
     */
    @Override
    public final void attachService(TraceService service) {
        // Final, so no subclass can link another service through this call; the argument, null
        // included, is ignored.
        return;
    }

    /**
     * SFC-进行数据埋点
     *
     */
    @Override
    public void recordData(TraceData traceData) {
        return;
    }

    @Override
    public void recordModel(TraceModel model) {
        return;
    }

    /**
     * SFC-进行监控打印
     *
     */
    @Override
    public void logObject(Object object) {
        return;
    }

    @Override
    public void logObjectWithTag(Object object, String tag) {
        return;
    }

    @Override
    public void logObjectWithArgs(Object object, Map<String, String> args) {
        return;
    }

    /**
     * 打印线程、过程信息
     */
    @Override
    public final void logMessage(String message) {
        // Final: a plain message is dropped on every subclass, while logMessageWithTag stays
        // overridable.
        return;
    }

    @Override
    public void logMessageWithTag(String tag, String message) {
        return;
    }

    /**
     * log duration
     * @param module
     * @param event
     * @param duration
     * @param args
     */
    @Override
    public final void logDuration(String module, String event, long duration, Map<String, String> args) {
        // Final, so a duration passed here, whatever its value, never reaches a subclass.
        return;
    }

    @Override
    public void logEvent(String type, String event, String params) {
        return;
    }

    /**
     * log an event with its sub type
     */
    @Override
    public final void logEventWithSubType(String type, String event, String params, String subType) {
        // Final; TraceUtils.logEventWithSubType calls logEventWithSubTypeAndArgs with null args
        // rather than this method, and that one is final too.
        return;
    }

    /**
     * log interesting args of an event
     */
    @Override
    public final void logEventWithSubTypeAndArgs(String type, String event, String params,
            String subType, Map<String, String> args) {
        return;
    }

    @Override
    public final void logEventWithArgs(String type, String event, String params, Map<String, String> args) {
    }

    @Override
    public void logNamedEvent(String type, String event, Map<String, String> args) {
        return;
    }

    /**
     * log interesting counters of an event
     */
    @Override
    public final void logCounters(String type, String event, Map<String, Long> counters, Map<String, String> args) {
        // Final, so counters and args both end here on every subclass.
        return;
    }

    @Override
    public final void logMessageWithArgs(String message, Map<String, String> args) {
        return;
    }

    /**
     * Does not store the flag; a subclass decides what isEnabled returns.
     */
    @Override
    public void setEnabled(boolean enabled) {
        return;
    }

    @Override
    public void logGlobalArgs(Map<String, String> args) {
        return;
    }

    @Override
    public void logError(Object object) {

    }

    @Override
    public void logErrorMessage(String tag, String message) {

    }

    @Override
    public void logErrorWithArgs(String tag, String message, Map<String, String> args) {

    }

    @Deprecated
    @Override
    public final void logLegacy(String type, Map<String, String> args) {

    }

    /**
     * Final; TraceUtils.logGlobalArgs calls logArgs and not logGlobalArgs, so through a subclass
     * of this class global args are dropped even when logGlobalArgs is overridden.
     */
    @Override
    public final void logArgs(Map<String, String> args) {

    }

    @Override
    public void logInfo(Object object) {

    }

    @Override
    public void logInfoMessage(String tag, String message) {

    }

    @Override
    public void logInfoWithArgs(String tag, String message, Map<String, String> args) {

    }

    /**
     * Overridable; TraceUtils.traceFail arrives here with error_code and error_msg added to a copy
     * of the caller's args.
     */
    @Override
    public void logDebug(String tag, String message, Map<String, String> args) {

    }

    /**
     * 高频流水埋点
     */
    @Deprecated
    @Override
    public final void logVerbose(String tag, String message, Map<String, String> args) {

    }

    /**
     * Overridable; TraceUtils.traceSuccess forwards its module, action and args here unchanged.
     */
    @Override
    public void logWarning(String tag, String message, Map<String, String> args) {

    }

    /**
     * 统计埋点
     */
    @Override
    public final void logStat(String message, String message1, Map<String, String> args) {

    }

    /**
     * Final; TraceUtils.logMetric, commitAlarm and commitMonitor all end in this call, so on a
     * subclass of this class none of them has any effect.
     */
    @Override
    public final void logMetric(String tag, String message, Map<String, String> args) {

    }
}
