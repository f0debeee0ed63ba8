/*
 * Records Flutter engine creation, lazy-load init, framework exceptions, API exceptions and API
 * responses under module "flutter". Every method first reads the remote switch
 * FLUTTER_STATISTIC_ENABLED, which defaults to on, and returns silently when it is off.
 * registerMetrics declares the schemas through the Doraemon statistics artifact, while each commit
 * method goes through DoraemonTools.getStatistics(). The exception and response events have empty
 * measure sets, so they carry only dimensions.
 */
package com.alibaba.dingtalk.flutterimpl.statistic;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class FlutterStatistic {

    /********************** 事件上报 key **********************/

    /**
     * Api响应上报
     * Dims: page/plugin/action/apicode
     * Measures:
     */
    private static final String API_RESPONSE_POINT = "api_response";

    /**
     * Api调用异常
     * Dims: point/errcode
     * Measures:
     */
    private static final String API_EXCEPTION_POINT = "api_exception";

    /**
     * 懒加载引擎初始化
     * Dims: errcode/errmsg
     * Measures: duration
     */
    private static final String LAZY_LOAD_INIT_EVENT = "flutter_lazyload_init";

    /**
     * This dimension is shared by the framework-exception and API-exception events to record where
     * the error arose.
     */
    private static final String POINT_KEY = "point";

    /**
     * 错误码
     */
    private static final String ERROR_CODE_KEY = "errcode";

    /**
     * 错误信息
     */
    private static final String ERROR_MSG_KEY = "errmsg";

    private static final String PAGE_KEY = "page";


    private static final String PLUGIN_KEY = "plugin";

    private static final String ACTION_KEY = "action";

    private static final String API_CODE_KEY = "apicode";

    private static final String DURATION_KEY = "duration";


    /**
     * 标示成功错误码
     */
    public static final String SUCCESS_CODE = "0";

    public static final String DISPATCH_CODE_100 = "100";

    /**
     * 懒加载错误码
     */
    public static final String LAZY_LOAD_CODE = "111";

    /**
     * 通道分类
     */
    public static final String CHANNEL_CATEGORY = "channel";

    public static final String CHANNEL_CODE_100 = "100";
    public static final String CHANNEL_CODE_101 = "101";
    public static final String CHANNEL_CODE_102 = "102";


    /**
     * 调度分类
     **/
    public static final String DISPATCH_CATEGORY = "dispatch";

    /**
     * dartCallNative 分类
     */
    public static final String DART_CALL_NATIVE_CATEGORY = "dartCallNative";


    /**************** openPage   ************/
    public static final String OPEN_PAGE_CATEGORY = "openpage";

    public static final String OPEN_PAGE_CODE_200 = "200";


    /**************** framework   ************/
    public final static String FRAMEWORK_CATEGORY = "framework";

    public final static String FRAMEWORK_CODE_100 = "100";
    public final static String FRAMEWORK_CODE_101 = "101";
    public final static String FRAMEWORK_CODE_102 = "102";

    /**************** Boost   ************/
    public final static String BOOST_CATEGORY = "boost";

    public final static String BOOST_CODE_200 = "200";

    public final static String BOOST_CODE_201 = "201";


    public final static String CODE_KEY = "code";

    public static final String CODE_300 = "300";

    /**************** api_dispatch   ************/
    public final static String API_DISPATCH_CATEGORY = "api_dispatch";

    public final static String CODE_400 = "400";

    public final static String CODE_401 = "401";

    /**
     * 模块名称
     */
    private static final String FLUTTER_MODULE = "flutter";

    /**
     * Engine创建
     * Dims: errcode/errmsg
     * Measures: duration
     */
    private static final String ENGINE_CREATE_EVENT = "engine_create";

    /**
     * framework 异常
     */
    private static final String FRAMEWORK_EXCEPTION_POINT = "framework_exception";

    public static void registerMetrics() {
        // The switch is read on each call, so a change affects later calls only; if it is off here
        // but on later, commits go out for events this method never registered.
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");

        DimensionSet dimensionSet;
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        MeasureSet measureSet;
        measureSet = MeasureSet.create();
        measureSet.addMeasure(DURATION_KEY);
        // engine_create is used both by commitEngineCreate, which uses code "0", and by
        // commitEngineCreateError, which uses a caller-supplied code, with the same errcode,
        // errmsg and duration layout.
        nawStatistics.register(FLUTTER_MODULE, ENGINE_CREATE_EVENT, dimensionSet, measureSet);

        // 懒加载引擎初始化
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        measureSet = MeasureSet.create();
        measureSet.addMeasure(DURATION_KEY);
        nawStatistics.register(FLUTTER_MODULE, LAZY_LOAD_INIT_EVENT, dimensionSet, measureSet);

        // framework的异常
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(POINT_KEY);
        dimensionSet.addDimension(ERROR_CODE_KEY);
        measureSet = MeasureSet.create();
        // The measure set is left empty: each framework exception is recorded with point and error
        // code only.
        nawStatistics.register(FLUTTER_MODULE, FRAMEWORK_EXCEPTION_POINT, dimensionSet, measureSet);

        // Api调用的异常
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(POINT_KEY);
        dimensionSet.addDimension(ERROR_CODE_KEY);
        measureSet = MeasureSet.create();
        nawStatistics.register(FLUTTER_MODULE, API_EXCEPTION_POINT, dimensionSet, measureSet);

        // Api调用响应的统计
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(PAGE_KEY);
        dimensionSet.addDimension(PLUGIN_KEY);
        dimensionSet.addDimension(ACTION_KEY);
        dimensionSet.addDimension(API_CODE_KEY);
        measureSet = MeasureSet.create();
        // API responses record page, plugin, action and code as dimensions, with no numeric
        // measure.
        nawStatistics.register(FLUTTER_MODULE, API_RESPONSE_POINT, dimensionSet, measureSet);
    }

    public static void commitLazyLoadInit(long duration) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        // Lazy init always reports code "111" with an empty message instead of the success code
        // "0", and the timing goes in the duration measure.
        dims.setValue(ERROR_CODE_KEY, LAZY_LOAD_CODE);
        dims.setValue(ERROR_MSG_KEY, "");
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue(DURATION_KEY, duration);
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, LAZY_LOAD_INIT_EVENT, dims, measures);
    }

    public static void commitEngineCreate(long duration) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        // Success is marked by code "0" with an empty message.
        dims.setValue(ERROR_CODE_KEY, SUCCESS_CODE);
        dims.setValue(ERROR_MSG_KEY, "");
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue(DURATION_KEY, duration);
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, ENGINE_CREATE_EVENT, dims, measures);
    }

    public static void commitEngineCreateError(String errorcode, String errorMsg, long duration) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        // Caller-supplied code and message share the event and schema with successful creations,
        // so the two are told apart by errcode.
        dims.setValue(ERROR_CODE_KEY, errorcode);
        dims.setValue(ERROR_MSG_KEY, errorMsg);
        MeasureValueSet measures = MeasureValueSet.create();
        measures.setValue(DURATION_KEY, duration);
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, ENGINE_CREATE_EVENT, dims, measures);
    }

    public static void commitApiException(String point, String errorCode) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(POINT_KEY, point);
        dims.setValue(ERROR_CODE_KEY, errorCode);
        MeasureValueSet measures = MeasureValueSet.create();
        // An empty measure value set matches the empty measure set registered for this event.
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, API_EXCEPTION_POINT, dims, measures);
    }

    public static void commitFrameworkException(String point, String errorCode) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(POINT_KEY, point);
        dims.setValue(ERROR_CODE_KEY, errorCode);
        MeasureValueSet measures = MeasureValueSet.create();
        // Mirrors commitApiException, but files the record under the framework-exception event.
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, FRAMEWORK_EXCEPTION_POINT, dims, measures);
    }


    public static void commitApiResponse(String page, String plugin, String action, int apicode) {
        if (!GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }

        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(PAGE_KEY, page);
        dims.setValue(PLUGIN_KEY, plugin);
        dims.setValue(ACTION_KEY, action);
        // The int code is stored as a string dimension, for example 200 becomes "200".
        dims.setValue(API_CODE_KEY, String.valueOf(apicode));
        MeasureValueSet measures = MeasureValueSet.create();
        DoraemonTools.getStatistics().commit(FLUTTER_MODULE, API_RESPONSE_POINT, dims, measures);
    }

}
