/*
 * Groups string constants for the web module under nested interfaces. These are module names,
 * remote config keys for blank-screen and H5 monitoring, argument keys for reported data, and
 * event codes. Every member is implicitly public static final because they are declared in
 * interfaces.
 */
package com.alibaba.taurus.web.core;

public interface WebConstants {

    /**
     * 模块的key名称
     */
    String TAURUS_WEB_NAME = "taurusWeb";

    /**
     * Module key names alongside TAURUS_WEB_NAME.
     */
    String TAURUS_JSAPI_NAME = "taurusJsApi";

    String H5_NAME = "h5";

    String H5_MONITOR_NAME = "H5Monitor";

    interface Config {
        /**
         * 白屏监测开关的远程配置key
         */
        String BLANK_MONITOR_ENABLE_KEY = "h5_blank_monitor_enable";
        /**
         * 白屏监测超时时间的远程配置key
         */
        String BLANK_TIMEOUT_KEY = "h5_blank_timeout";
        /**
         * 白屏监测截图延迟时间的远程配置key
         */
        String BLANK_SCREENSHOT_DELAY_KEY = "h5_blank_screenshot_delay";
        /**
         * 白屏监测截图宽度的远程配置key
         */
        String BLANK_SCALE_WIDTH_KEY = "h5_blank_scale_width";
        /**
         * 白屏监测基准参数的remote config key
         */
        String BLANK_VARIANCE_BENCHMARK_KEY = "h5_blank_variance_benchmark";

        /**
         * Monitoring keys use the dg_ prefix, unlike the blank-screen keys above.
         */
        String MONITOR_CLOSE_KEY = "dg_h5_monitor_close";

        String MONITOR_VALID_TYPES_KEY = "dg_h5_monitor_valid_types";
    }

    /**
     * Keys of the arguments attached when H5 errors or blank-screen results are reported.
     */
    interface ArgKey {

        /**
         * 携带h5异常时上报信息的appId key
         */
        String APP_ID_KEY = "appId";
        /**
         * 携带h5异常时上报信息的url key
         */
        String URL_KEY = "url";
        /**
         * 携带h5白屏监测时上报信息的方差 key
         */
        String VARIANCE_KEY = "variance";
        /**
         * 携带h5白屏监测时上报信息的基准参数 key
         */
        String BENCHMARK_KEY = "benchmark";
        /**
         * 携带h5白屏监测时上报信息的耗时 key
         */
        String COST_TIME_KEY = "cost_time";
        /**
         * 携带H5加载异常参数业务名称
         */
        String BIZ_NAME_KEY = "biz_name";

    }

    /**
     * Event codes used to tell apart the kinds of monitoring events.
     */
    interface EventCode {

        /**
         * 监控超时的事件代码
         */
        String TIMEOUT_CODE = "timeout";
        /**
         * 监控H5加载错误的事件代码
         */
        String LOAD_ERROR_CODE = "load_error";
        /**
         * 监控白屏事件代码
         */
        String WHITE_PAGE_CODE = "white_page";

    }
}
