package com.alibaba.taurus.android.trace.inter;

import com.alibaba.taurus.android.trace.inter.model.TraceData;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;

import java.util.Map;

/**
 * 监控打印数据接口
 *
 */
public interface TraceService {

    /**
     * 基础埋点
     */
    void logWithLevel(int level, String module, String event, Map<String, String> args);

    /**
     * SFC-进行信息关联
     */
    void attachService(TraceService service);

    /**
     * SFC-进行数据埋点
     *
     */
    void recordData(TraceData traceData);
    /**
     * Takes the TraceModel from inter.model, not the same-named class in the model package.
     */
    void recordModel(TraceModel traceData);

    /**
     * SFC-进行监控打印
     *
     */
    void logObject(Object object);
    void logObjectWithTag(Object object, String tag);
    void logObjectWithArgs(Object object, Map<String, String> args);

    /**
     * 打印线程、过程信息
     * @param message
     */
    void logMessage(String message);
    void logMessageWithTag(String tag, String message);

    /**
     * log duration
     * @param type
     * @param event
     * @param duration
     * @param args
     */
    void logDuration(String type, String event, long duration,  Map<String, String> args);

    /**
     * log an event
     * @param type
     * @param event
     * @param paramAssit
     */
    void logEvent(String type, String event, String paramAssit);

    /**
     * log an event with its sub type
     * @param type
     * @param event
     * @param paramAssit
     * @param subType
     */
    void logEventWithSubType(String type, String event, String paramAssit, String subType);

    /**
     * log an event with its sub type and args
     * @param type
     * @param event
     * @param paramAssit
     * @param subType
     * @param args
     */
    void logEventWithSubTypeAndArgs(String type, String event, String paramAssit, String subType,  Map<String, String> args);

    /**
     * log interesting args of an event
     */
    void logEventWithArgs(String type, String event, String actionName, Map<String, String> args);

    /**
     * log a named event
     * @param type
     * @param event
     * @param paramMap
     */
    void logNamedEvent(String type, String event, Map<String, String> paramMap);

    /**
     * log interesting counters of an event
     * @param type
     * @param event
     * @param counters
     * @param args
     */
    void logCounters(String type, String event, Map<String, Long> counters, Map<String, String> args);

    /**
     * log args
     * @param message
     * @param args
     */
    void logMessageWithArgs(String message, Map<String, String> args);

    /**
     * whether or not enable monitor service
     * @param enabled
     */
    void setEnabled(boolean enabled);

    /**
     * global params
     * @param args
     */
    void logGlobalArgs(Map<String, String> args);

    /**
     * 是否开启日志输出
     * @return
     */
    boolean isEnabled();

    /**
     * The methods from here down each match a TraceUtils wrapper one to one. Those wrappers pass
     * module and event as the first two arguments, whatever the parameter names here say.
     */
    void logError(Object object);

    void logErrorMessage(String tag, String message);

    /**
     * TraceUtils.logErrorWithArgs passes its module into tag and its event into paramAssit.
     */
    void logErrorWithArgs(String tag, String paramAssit,  Map<String, String> args);

    /**
     * Still part of the contract despite being deprecated; AbstractTraceService implements it as a
     * final no-op.
     */
    @Deprecated
    void logLegacy(String type, Map<String, String> args);

    /**
     * TraceUtils.logGlobalArgs calls this method, not logGlobalArgs.
     */
    void logArgs(Map<String, String> args);

    void logInfo(Object object);

    void logInfoMessage(String tag, String message);

    void logInfoWithArgs(String tag, String message, Map<String, String> args);

    void logDebug(String tag, String message, Map<String, String> args);

    /**
     * Deprecated but still required; AbstractTraceService implements it as a final no-op.
     */
    @Deprecated
    void logVerbose(String tag, String message, Map<String, String> args);

    void logWarning(String tag, String message, Map<String, String> args);

    /**
     * TraceUtils.logStat passes module as actionName and event as paramAssit; logMetric below does
     * the same.
     */
    void logStat(String actionName, String paramAssit,  Map<String, String> args);

    void logMetric(String actionName, String paramAssit,  Map<String, String> args);

}
