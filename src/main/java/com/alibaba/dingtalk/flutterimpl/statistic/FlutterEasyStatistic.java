/*
 * Reports Flutter engine initialisation, page loads and API calls to the statistics artifact under
 * module "Flutter_Hummer". registerMetrics declares the dimensions for each of the four events,
 * matching the dimensions that the commit helpers fill. Every event carries one "result" measure,
 * 1.0 for success and 0.0 for failure. Three private or internal helpers build the dimension
 * values, and the public success and failure wrappers fix the event name and pass null error
 * fields on success.
 */
package com.alibaba.dingtalk.flutterimpl.statistic;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class FlutterEasyStatistic {

    /**
     * The two init events share a schema of errorCode and errorMsg only and are reported through
     * commitSuccess or commitFailure.
     */
    public static final String PRE_LOAD_INIT_EVENT = "FlutterEnginePreLoadInit";

    public static final String LAZY_LOAD_INIT_EVENT = "FlutterEngineLazyLoadInit";

    /**
     * The page-load event adds page name, lazy flag, load time and dynamic flag to the error
     * dimensions.
     */
    public static final String PAGES_LOAD_EVENT = "FlutterPagesLoad";

    /**
     * The API-call event adds the API name and the lazy flag to the error dimensions.
     */
    public static final String API_CALL_EVENT = "FlutterApiCall";

    private static final String MODULE_NAME = "Flutter_Hummer";

    private static final String RESULT_KEY = "result";

    private static final String ERROR_CODE_KEY = "errorCode";

    private static final String ERROR_MSG_KEY = "errorMsg";

    private static final String PAGE_NAME_KEY = "flutterPageName";

    private static final String LAZY_LOAD_KEY = "isLazyLoad";

    private static final String FLUTTER_API_KEY = "flutterApi";

    private static final String PAGE_LOAD_TIME_KEY = "pageLoadTime";

    private static final String IS_DYNAMIC_KEY = "isDynamic";

    /**
     * Registers all four events on one shared MeasureSet holding only "result".
     */
    public static void registerMetrics() {
        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(RESULT_KEY);

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        // The same DimensionSet and MeasureSet objects serve both init events, so both have
        // identical schemas.
        nawStatistics.register(MODULE_NAME, PRE_LOAD_INIT_EVENT, dimensionSet, measureSet);
        nawStatistics.register(MODULE_NAME, LAZY_LOAD_INIT_EVENT, dimensionSet, measureSet);

        // A fresh set is built instead of adding to the one already passed to register, so the
        // init events keep only the two error dimensions even if the registry holds on to that
        // object.
        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        dimensionSet.addDimension(LAZY_LOAD_KEY);
        dimensionSet.addDimension(PAGE_NAME_KEY);
        dimensionSet.addDimension(PAGE_LOAD_TIME_KEY);
        dimensionSet.addDimension(IS_DYNAMIC_KEY);
        // measureSet is reused for every event because all four report the single result measure.
        nawStatistics.register(MODULE_NAME, PAGES_LOAD_EVENT, dimensionSet, measureSet);

        dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ERROR_CODE_KEY);
        dimensionSet.addDimension(ERROR_MSG_KEY);
        dimensionSet.addDimension(FLUTTER_API_KEY);
        dimensionSet.addDimension(LAZY_LOAD_KEY);
        nawStatistics.register(MODULE_NAME, API_CALL_EVENT, dimensionSet, measureSet);
    }

    public static void commitSuccess(String event) {
        // Error dimensions are set to null on success.
        commitResult(event, true, null, null);
    }

    public static void commitFailure(String event, String errorCode, String errorMsg) {
        commitResult(event, false, errorCode, errorMsg);
    }

    /**
     * Fills only the two error dimensions, so it matches the init-event schema; any event name
     * passed in is committed as is.
     */
    private static void commitResult(String event, boolean result, String errorCode, String errorMsg) {
        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(ERROR_CODE_KEY, errorCode);
        dims.setValue(ERROR_MSG_KEY, errorMsg);
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue(RESULT_KEY, result ? 1.0D : 0.0D);
        nawStatistics.commit(MODULE_NAME, event, dims, measureValues);
    }

    public static void commitPageLoad(String event, boolean result, boolean isLazyLoad, boolean isDynamic, String pageName, long loadTime, String errorCode, String errorMsg) {
        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(ERROR_CODE_KEY, errorCode);
        dims.setValue(ERROR_MSG_KEY, errorMsg);
        dims.setValue(PAGE_NAME_KEY, pageName);
        // Booleans are encoded as dimension strings "1" or "0".
        dims.setValue(LAZY_LOAD_KEY, isLazyLoad ? "1" : "0");
        dims.setValue(IS_DYNAMIC_KEY, isDynamic ? "1" : "0");
        // Milliseconds are turned into a seconds string, for example 1500 becomes "1.5"; zero or
        // negative times become an empty string.
        dims.setValue(PAGE_LOAD_TIME_KEY, loadTime > 0L ? String.valueOf(((float)loadTime) / 1000.0F) : "");
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue(RESULT_KEY, result ? 1.0D : 0.0D);
        nawStatistics.commit(MODULE_NAME, event, dims, measureValues);
    }

    public static void commitPageLoadSuccess(boolean isLazyLoad, boolean isDynamic, String pageName, long loadTime) {
        commitPageLoad(PAGES_LOAD_EVENT, true, isLazyLoad, isDynamic, pageName, loadTime, null, null);
    }

    public static void commitPageLoadFailure(boolean isLazyLoad, boolean isDynamic, String pageName, String errorCode, String errorMsg) {
        // Passes -1 as the load time, so failed page loads always report an empty load-time
        // dimension.
        commitPageLoad(PAGES_LOAD_EVENT, false, isLazyLoad, isDynamic, pageName, -1L, errorCode, errorMsg);
    }

    /**
     * Reached only through the two public API-call wrappers, which fix the event to
     * API_CALL_EVENT.
     */
    private static void commitApiCall(String event, boolean result, boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        Statistics nawStatistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dims = DimensionValueSet.create();
        dims.setValue(ERROR_CODE_KEY, errorCode);
        dims.setValue(ERROR_MSG_KEY, errorMsg);
        dims.setValue(FLUTTER_API_KEY, flutterApi);
        dims.setValue(LAZY_LOAD_KEY, isLazyLoad ? "1" : "0");
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue(RESULT_KEY, result ? 1.0D : 0.0D);
        nawStatistics.commit(MODULE_NAME, event, dims, measureValues);
    }

    public static void commitApiCallSuccess(boolean isLazyLoad, String flutterApi) {
        commitApiCall(API_CALL_EVENT, true, isLazyLoad, flutterApi, null, null);
    }

    public static void commitApiCallFailure(boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        commitApiCall(API_CALL_EVENT, false, isLazyLoad, flutterApi, errorCode, errorMsg);
    }
}
