/*
 * Names for tracking records in the SmartWork module: event names, a module name and short
 * parameter keys such as "b1" or "l3". The values are opaque short strings, so meaning comes only
 * from the docs beside each one, and most PARAM_ keys have none. Some keys repeat across groups:
 * STAT_D1_KEY to STAT_D3_KEY equal PARAM_D1 to PARAM_D3.
 */
package com.alibaba.android.dingtalk.smartwork.constant;

/**
 * 核心关键埋点统计
 */
public class SmartWorkStatisticConstants {
    /**
     * 统计部分fetcher缓存命中 true-命中 false-未命中
     */
    public static final String STAT_B1 = "b1";
    /**
     * 在线打卡 规则生效
     */
    public static final String STAT_B2 = "b2";
    /**
     * 在线打卡 规则未生效
     */
    public static final String STAT_B3 = "b3";
    /**
     * 在线打卡异常，原因
     */
    public static final String STAT_B4 = "b4";
    /**
     * 全拉操作
     */
    public static final String STAT_B5 = "b5";
    /**
     * 移除组件或者未移除组件
     */
    public static final String STAT_B6 = "b6";
    /**
     * 下拉刷新
     */
    public static final String STAT_C1 = "c1";
    /**
     * 离线打卡新逻辑。使用新打卡方案的结果
     */
    public static final String STAT_C2 = "c2";
    /**
     * 离线打卡新逻辑。使用旧打卡方案的结果
     */
    public static final String STAT_C3 = "c3";
    /**
     * c3有业务场景的情况下,是否可用,可用码表
     */
    public static final String STAT_D1_KEY = "d1";
    /**
     * 有无网络
     */
    public static final String STAT_D2_KEY = "d2";
    /**
     * 请求耗时
     */
    public static final String STAT_D3_KEY = "d3";

    /**
     * 统计不同模块名
     */
    public static final String MODULE_NAME = "SmartWork";
    /**
     * 不同组件的加载效率统计
     */
    public static final String LWP_PERFORMANCE_EVENT = "punch_event_lwp_performance";
    /**
     * RN push效率
     */
    public static final String PUSH_PERFORMANCE_EVENT = "punch_event_push_performance";

    /**
     * Short record parameter keys. PARAM_D1 to PARAM_D3 are the same strings as STAT_D1_KEY to
     * STAT_D3_KEY, so if both sets go into one map, the later put replaces the earlier value.
     */
    public static final String PARAM_D0 = "d0";
    public static final String PARAM_D1 = "d1";
    public static final String PARAM_D2 = "d2";
    public static final String PARAM_D3 = "d3";
    public static final String PARAM_M0 = "m0";
    public static final String PARAM_M1 = "m1";
    public static final String PARAM_L0 = "l0";
    public static final String PARAM_L1 = "l1";
    public static final String PARAM_L2 = "l2";
    public static final String PARAM_L3 = "l3";
    public static final String PARAM_L4 = "l4";
    public static final String PARAM_L5 = "l5";
    public static final String PARAM_L6 = "l6";

    /**
     * A zero kept as the text "0" for string-valued parameters.
     */
    public static final String ZERO_VALUE = "0";
    /**
     * The same -1 marker as PunchEventConstants.NO_VALUE_LONG, defined apart so this class stands
     * alone.
     */
    public static final long NO_VALUE_LONG = -1L;


    /**
     * 打卡统计属性埋点
     */
    public static final String EVENT_CODE = "oa_cloud_swork_client_punch_event";

    /**
     * More opaque short keys. Nothing here ties them to EVENT_CODE or to any other event.
     */
    public static final String PARAM_U1 = "u1";
    public static final String PARAM_U2 = "u2";
    public static final String PARAM_A1 = "a1";
    public static final String PARAM_A2 = "a2";
    public static final String PARAM_A3 = "a3";
    public static final String PARAM_A4 = "a4";
    public static final String PARAM_A5 = "a5";
}
