package com.alibaba.taurus.android.trace.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.trace.ErrorFilterCenter;
import com.alibaba.taurus.android.trace.inter.TraceService;
import com.alibaba.taurus.android.trace.inter.model.TraceData;
import com.alibaba.taurus.android.trace.inter.model.TraceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 监控打印工具类
 */

public class TraceUtils {

    /**
     * 打印状态Model
     * @param traceModel
     */
    public static void recordModel(TraceModel traceModel) {
        // The service is looked up on each call rather than held in a field. When none is found,
        // the record is dropped silently.
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.recordModel(traceModel);
        }
    }

    /**
     * 打印状态
     * @param traceModels
     */
    public static void recordModels(List<TraceModel> traceModels) {
        // A null or empty list returns before any service lookup.
        if(traceModels == null || traceModels.size() == 0)
            return;

        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        // One lookup serves the whole list, and each model is passed on separately.
        if (monitorPrinter != null) {
            for(TraceModel traceModel : traceModels){
                monitorPrinter.recordModel(traceModel);
            }
        }
    }

    /**
     * 打印埋点
     * @param traceData
     */
    public static void recordData(TraceData traceData) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.recordData(traceData);
        }
    }

    /**
     * 打印对象
     * @param object 待打印对象
     */
    public static void logObject(Object object) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logObject(object);
        }
    }

    /**
     * 打印对象(携带tag）
     * @param object 待打印对象
     * @param tag 打印的TAG
     */
    public static void logObjectWithTag(Object object, String tag) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logObjectWithTag(object, tag);
        }
    }

    /**
     * 打印对象(携带参数）
     * @param object 待打印对象
     * @param args 打印参数
     */
    public static void logObjectWithArgs(Object object, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logObjectWithArgs(object, args);
        }
    }

    /**
     * 打印字符串
     * @param message 待打印信息
     */
    public static void logMessage(String message) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // The service is looked up every time, yet on AbstractTraceService subclasses
            // logMessage is final and empty.
            monitorPrinter.logMessage(message);
        }
    }

    /**
     * 打印字符串
     * @param tag 标记
     * @param message 待打印信息
     */
    @Deprecated
    public static void logMessageWithTag(String tag, String message) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logMessageWithTag(tag, message);
        }
    }

    /**
     * 打印字符串(携带参数）
     * @param message 待打印信息
     * @param args 打印参数
     */
    public static void logMessageWithArgs(String message, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // logMessageWithArgs is final and empty on AbstractTraceService subclasses.
            monitorPrinter.logMessageWithArgs(message, args);
        }
    }

    /**
     * 旧版打印方法(携带参数）
     * @param type 类型
     * @param args 打印参数
     */
    @Deprecated
    public static void logLegacy(String type, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // On AbstractTraceService subclasses, logLegacy is a final no-op.
            monitorPrinter.logLegacy(type, args);
        }
    }

    /**
     * 打印错误对象
     * @param object
     */
    public static void logError(Object object) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logError(object);
        }
    }

    /**
     * 打印错误信息
     * @param tag 标记
     * @param message 待打印信息
     */
    public static void logErrorMessage(String tag, String message) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logErrorMessage(tag, message);
        }
    }

    /**
     * 打印错误信息(携带参数）
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logErrorWithArgs(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // module and event fill the service's tag and paramAssit parameters.
            monitorPrinter.logErrorWithArgs(module, event, args);
        }
    }

    /**
     * 打印日志对象
     * @param object
     */
    public static void logInfo(Object object) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logInfo(object);
        }
    }

    /**
     * 打印日志信息
     * @param tag 标记
     * @param message 待打印信息
     */
    public static void logInfoMessage(String tag, String message) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logInfoMessage(tag, message);
        }
    }

    /**
     * 打印日志信息(携带参数）
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logInfoWithArgs(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logInfoWithArgs(module, event, args);
        }
    }

    /**
     * 打印DEBUG信息
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logDebug(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logDebug(module, event, args);
        }
    }

    /**
     * 打印高频日志
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    @Deprecated
    public static void logVerbose(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // On AbstractTraceService subclasses, logVerbose is a final no-op.
            monitorPrinter.logVerbose(module, event, args);
        }
    }

    /**
     * 打印警告信息
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logWarning(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logWarning(module, event, args);
        }
    }

    /**
     * 统计型埋点
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logStat(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // On AbstractTraceService subclasses, logStat is a final no-op.
            monitorPrinter.logStat(module, event, args);
        }
    }

    /**
     * 性能型埋点
     * @param module 模块
     * @param event 事件
     * @param args 打印参数
     */
    public static void logMetric(String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // On AbstractTraceService subclasses, logMetric is a final no-op.
            monitorPrinter.logMetric(module, event, args);
        }
    }

    /**
     * Commits the counters of one (module, event) alarm, gathered by TraceDataManager, as a metric.
     */
    public static void commitAlarm(String module, String event, Map<String, String> args) {
        logMetric(module, event, args);
    }

    /**
     * 打印命名事件
     * @param type
     * @param event
     */
    public static void logNamedEvent(String type, String event) {
        // Forwards with a null map, so the service's logNamedEvent always sees null here.
        logNamedEvent(type, event, (Map<String, String>) null);
    }

    /**
     * 打印命名事件(携带参数）
     * @param type
     * @param event
     * @param paramMap
     */
    public static void logNamedEvent(String type, String event, Map<String, String> paramMap) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logNamedEvent(type, event, paramMap);
        }
    }

    /**
     * 打印事件
     *
     * @param type
     * @param event
     * @param paramAssit
     */
    public static void logEvent(String type, String event, String paramAssit) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logEvent(type, event, paramAssit);
        }
    }

    /**
     * 打印事件(携带子类型）
     * @param type
     * @param event
     * @param paramAssit
     * @param subType
     */
    public static void logEventWithSubType(String type, String event, String paramAssit, String subType) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // Goes to logEventWithSubTypeAndArgs with null args, so a service's
            // logEventWithSubType is never called from this utility.
            monitorPrinter.logEventWithSubTypeAndArgs(type, event, paramAssit, subType, null);
        }
    }

    /**
     * 打印事件(携带子类型和参数）
     * @param type
     * @param event
     * @param paramAssit
     * @param subType
     * @param paramMap
     */
    public static void logEventWithSubTypeAndArgs(String type, String event, String paramAssit, String subType, Map<String, String> paramMap) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logEventWithSubTypeAndArgs(type, event, paramAssit, subType, paramMap);
        }
    }

    /**
     * log interesting args of an event
     *
     * @param type
     * @param event
     * @param actionName
     * @param paramMap
     */
    public static void logEventWithArgs(String type, String event, String actionName,  Map<String, String> paramMap) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            monitorPrinter.logEventWithArgs(type, event, actionName, paramMap);
        }
    }

    /**
     * 将global参数交给service
     * @param paramMap
     */
    public static void logGlobalArgs(Map<String, String> paramMap) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // Calls the service's logArgs, so its logGlobalArgs is not reached from here. On
            // AbstractTraceService subclasses logArgs is a final no-op.
            monitorPrinter.logArgs(paramMap);
        }
    }

    /**
     * log interesting args of an event
     *
     * @param type
     * @param event
     * @param actionName
     */
    public static void logEventWithArgs(String type, String event, String actionName) {
        // Forwards with a null map to the four-argument overload above.
        logEventWithArgs(type, event, actionName, (Map<String, String>) null);
    }

    /**
     * 打印耗时
     *
     * @param type
     * @param event
     * @param duration
     * @param paramMap
     */
    public static void logDuration(String type, String event, long duration, Map<String, String> paramMap) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // duration is forwarded unchanged; no unit is applied or checked here. On
            // AbstractTraceService subclasses logDuration is final and empty.
            monitorPrinter.logDuration(type, event, duration, paramMap);
        }
    }

    /**
     * 打印耗时
     *
     * @param type
     * @param event
     * @param duration
     */
    public static void logDuration(String type, String event, long duration) {
        // Same as the four-argument form with null args.
        logDuration(type, event, duration, null);
    }

    /**
     * log interesting counters of an event
     *
     * @param type
     * @param event
     * @param counters
     * @param args
     */
    public static void logCounters(String type, String event, Map<String, Long> counters, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // On AbstractTraceService subclasses, logCounters is final and empty.
            monitorPrinter.logCounters(type, event, counters, args);
        }
    }

    /**
     * log interesting counters of an event
     *
     * @param type
     * @param event
     * @param counters
     */
    public static void logCounters(String type, String event, Map<String, Long> counters) {
        // Same as the four-argument form with null args.
        logCounters(type, event, counters, null);
    }

    /**
     * log debug args of an module, for performance data collection
     */
    public static void logWithLevel(int level, String module, String event, Map<String, String> args) {
        TraceService monitorPrinter = BundlePlatform.getService(TraceService.class);
        if (monitorPrinter != null) {
            // level is passed through unchecked; no range is enforced here.
            monitorPrinter.logWithLevel(level, module, event, args);
        }
    }


    /**
     * Page names and properties of the pages (activities, fragments) being tracked; weak, so a
     * page that is gone is forgotten.
     */
    private static final Map<Object, String> PAGE_NAMES = new WeakHashMap<>();
    private static final Map<Object, Map<String, String>> PAGE_PROPERTIES = new WeakHashMap<>();

    private static synchronized String pageNameOf(Object page) {
        String name = PAGE_NAMES.get(page);
        return name != null ? name : page.getClass().getSimpleName();
    }

    public static synchronized void updatePageName(Object page, String pageName) {
        if (page != null && pageName != null) {
            PAGE_NAMES.put(page, pageName);
        }
    }

    private static synchronized Map<String, String> pagePropertiesOf(Object page) {
        return PAGE_PROPERTIES.get(page);
    }

    public static synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            PAGE_PROPERTIES.put(page, new HashMap<>(properties));
        }
    }

    public static void enterPage(Object page, String pageName) {
        updatePageName(page, pageName);
    }

    public static void pageAppear(Object page) {
        if (page != null) {
            logNamedEvent(pageNameOf(page), "page_appear", pagePropertiesOf(page));
        }
    }

    public static void pageDisappear(Object page) {
        if (page != null) {
            logNamedEvent(pageNameOf(page), "page_disappear", pagePropertiesOf(page));
        }
    }

    public static void leavePage(Object page) {
        pageDisappear(page);
    }

    /**
     * The page is not tracked: its name and properties are dropped.
     */
    public static synchronized void skipPage(Object page) {
        PAGE_NAMES.remove(page);
        PAGE_PROPERTIES.remove(page);
    }

    public static void ctrlClicked(String pageName, String ctrlName, Map<String, String> properties) {
        logNamedEvent(pageName, ctrlName, properties);
    }

    public static void traceClick(String pageName, String ctrlName) {
        ctrlClicked(pageName, ctrlName, null);
    }

    public static void customEvent(String eventId, Map<String, String> properties) {
        logNamedEvent("custom", eventId, properties);
    }

    public static void customPageEvent(String eventId, String id, Map<String, String> properties) {
        logNamedEvent(eventId, id, properties);
    }

    public static void logNamedEventWithArgs(String type, String event, Map<String, String> args) {
        logNamedEvent(type, event, args);
    }

    public static void logEventWithProperties(String type, String event, Map<String, String> properties) {
        logNamedEvent(type, event, properties);
    }

    public static void traceEvent(String type, String event, Map<String, String> args) {
        logNamedEvent(type, event, args);
    }

    public static void logCounterValues(String type, String event, Map<String, Long> counters) {
        logCounters(type, event, counters);
    }

    public static void commitMonitor(String module, String event, Map<String, String> args) {
        logMetric(module, event, args);
    }

    /**
     * A success of the action: counted by the trace service's alarm data.
     */
    public static void traceSuccess(String module, String action, Map<String, String> args) {
        logWarning(module, action, args);
    }

    /**
     * A failure of the action with its error code: counted unless the code is filtered for the
     * (module, action) pair.
     */
    public static void traceFail(String module, String action, String errorCode, String errorMsg, Map<String, String> args) {
        Map<String, String> failArgs = args == null ? new HashMap<>() : new HashMap<>(args);
        failArgs.put("error_code", errorCode);
        failArgs.put("error_msg", errorMsg);
        logDebug(module, action, failArgs);
    }

    public static void logWarningWithSubTypeAndArgs(String module, String event, String errorCode, String errorMsg, Map<String, String> args) {
        traceFail(module, event, errorCode, errorMsg, args);
    }

    public static void addFilteredErrorCode(String module, String action, String errorCode) {
        ErrorFilterCenter.addFilter(module, action, errorCode);
    }
}
