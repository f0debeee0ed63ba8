package com.alibaba.dingtalk.holmesinterface;

import java.util.Map;

/**
 * Static facade: each call looks up HolmesInterface.getInterfaceImpl() again and forwards its
 * arguments unchanged. No nulls are checked here, so the implementation's handling applies.
 */
public class HolmesUtils {


    /**
     * Debug level log.
     *
     * @param tag 模块标识
     * @param module 子模块
     * @param content 日志内容
     */
    public static void debug(String tag, String module, String content) {
        HolmesInterface.getInterfaceImpl().d(tag, module, content);
    }

    /**
     * Info level log.
     *
     * @param tag 模块标识
     * @param module 子模块
     * @param content 日志内容
     */
    public static void info(String tag, String module, String content) {
        HolmesInterface.getInterfaceImpl().i(tag, module, content);
    }

    /**
     * Warn level log.
     *
     * @param tag 模块标识
     * @param module 子模块
     * @param content 日志内容
     */
    public static void warn(String tag, String module, String content) {
        HolmesInterface.getInterfaceImpl().w(tag, module, content);
    }

    /**
     * Error level log.
     *
     * @param tag 模块标识
     * @param module 子模块
     * @param content 日志内容
     */
    public static void error(String tag, String module, String content) {
        HolmesInterface.getInterfaceImpl().e(tag, module, content);
    }

    /**
     * Fatal level log.
     *
     * @param tag 模块标识
     * @param module 子模块
     * @param content 日志内容
     */
    public static void fatal(String tag, String module, String content) {
        HolmesInterface.getInterfaceImpl().f(tag, module, content);
    }

    /**
     * Trace log at debug level.
     *
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     */
    public static void traceDebug(String tag, String submodule, String traceId, String event,
                                  Map<String, Object> params) {
        // params passes through as-is; unlike ToolUtils.toKeyValuePairs, null values are not
        // replaced with "".
        HolmesInterface.getInterfaceImpl().traceD(tag, submodule, traceId, event, params);
    }

    /**
     * Trace log at info level.
     *
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     */
    public static void traceInfo(String tag, String submodule, String traceId, String event, Map<String, Object> params) {
        HolmesInterface.getInterfaceImpl().traceI(tag, submodule, traceId, event, params);

    }

    /**
     * Trace log at warn level.
     *
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     */
    public static void traceWarn(String tag, String submodule, String traceId, String event, Map<String, Object> params) {
        HolmesInterface.getInterfaceImpl().traceW(tag, submodule, traceId, event, params);

    }

    /**
     * Trace log at error level.
     *
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     */
    public static void traceError(String tag, String submodule, String traceId, String event,
                                  Map<String, Object> params) {
        HolmesInterface.getInterfaceImpl().traceE(tag, submodule, traceId, event, params);

    }

    /**
     * Trace log at fatal level.
     *
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     */
    public static void traceFatal(String tag, String submodule, String traceId, String event,
                                  Map<String, Object> params) {
        HolmesInterface.getInterfaceImpl().traceF(tag, submodule, traceId, event, params);
    }

    /**
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     * @deprecated 请使用 traceDebug，traceInfo，traceWarn，traceError，traceFatal 等 API 替代
     */
    @Deprecated
    public static void beginTrace(String tag, String submodule, String traceId, String event,
                                  Map<String, Object> params) {
        // Deprecated pass-through to traceBegin; the level-specific trace methods above replace
        // it.
        HolmesInterface.getInterfaceImpl().traceBegin(tag, submodule, traceId, event, params);
    }

    /**
     * @param tag 模块标识
     * @param submodule 子模块
     * @param traceId 跟踪标识
     * @param event 事件标识
     * @param params 事件变量
     * @deprecated 请使用 traceDebug，traceInfo，traceWarn，traceError，traceFatal 等 API 替代
     */
    @Deprecated
    public static void endTrace(String tag, String submodule, String traceId, String event, Map<String, Object> params) {
        // Deprecated pass-through to traceEnd; new code should use the level-specific trace
        // methods instead.
        HolmesInterface.getInterfaceImpl().traceEnd(tag, submodule, traceId, event, params);
    }

    /**
     * 创建一个订阅，关注实时的数据上报
     *
     * @param subscribeId 订阅标识
     * @param map 自定义过滤项
     * @return 订阅对象
     * @see IHolmesSubscription
     */
    public static IHolmesSubscription subscribeRealtime(String subscribeId, Map<String, String> map) {
        // Realtime subscription: no listener is taken, unlike subscribeRecord.
        return HolmesInterface.getInterfaceImpl().createRealtimeSubscription(subscribeId, map);
    }


    /**
     * 创建一个订阅，关注客户端完整上报的数据
     *
     * @param subscribeId 订阅标识
     * @param map 自定义过滤项
     * @param listener 数据完整上报回调接口
     * @return 订阅对象
     * @see IHolmesSubscription
     * @see OnSubmitListener
     */
    public static IHolmesSubscription subscribeRecord(String subscribeId, Map<String, String> map,
                                                      OnSubmitListener listener) {
        // Record subscription: the listener is handed on for callbacks when a complete report is
        // submitted.
        return HolmesInterface.getInterfaceImpl().createRecordSubscription(subscribeId, map, listener);
    }

    /**
     * 产生一个跟踪标识，用于标记一个事件的贯穿相关日志
     *
     * @param prefix 前缀
     * @return 跟踪标识
     */
    public static String newTraceId(String prefix) {
        // Pass the returned id to every trace call of one event so its logs can be linked
        // together.
        return HolmesInterface.getInterfaceImpl().generateTraceId(prefix);
    }

    /**
     * 手动刷新缓冲中的trace
     *
     * @param onFlush 结果回调
     */
    public static void flush(OnFlush onFlush) {
        // Flush completion is reported only through onFlush; this method returns nothing.
        HolmesInterface.getInterfaceImpl().holmesFlush(onFlush);
    }
}
