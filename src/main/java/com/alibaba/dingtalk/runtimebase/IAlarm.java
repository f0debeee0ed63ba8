/*
 * Defines alarm category codes and the reporting methods that carry them. The codes are short
 * strings, mostly single digits or lowercase letters, plus integer resource and warning-level
 * values. Every method here has an empty body and the class is abstract, so a report takes effect
 * only in a concrete subclass that overrides that method; any method left alone drops its report.
 * Overloads such as warn, authFailWarn and longRenderWarn take fewer or more detail fields for the
 * same kind of report.
 */
package com.alibaba.dingtalk.runtimebase;

import java.util.List;
import java.util.Map;

public abstract class IAlarm {

    /**
     * Resolves to the fully qualified name of IAlarm, not a short label.
     */
    public static final String TAG = IAlarm.class.getName();

    public static final String OCASSION_INDEX = "1";
    /**
     * Aliases OCASSION_INDEX, so both names carry the code "1".
     */
    public static final String TYPE_UNOPEN = OCASSION_INDEX;
    public static final String TYPE_SSL_ERROR = "2";
    public static final String TYPE_OPEN_WEBVIEW_BLANK = "3";
    public static final String TYPE_OPEN_WEBVIEW_FAIL = "4";
    public static final String TYPE_FROM_JSAPI = "5";
    public static final String TYPE_FROM_HPM = "6";
    public static final String TYPE_FROM_WHITE_DOMAIN = "7";
    public static final String TYPE_FROM_UNAUTHORIZED = "8";
    public static final String TYPE_OFFLINE_TASK = "9";
    /**
     * Two characters, "10", so it must be compared as a whole string, because its first character
     * matches TYPE_UNOPEN.
     */
    public static final String TYPE_OPEN_WEBVIEW_NO_BLANK = "10";

    /**
     * A new letter code must be checked against the whole class, since a, s, u, v and w are
     * declared further down.
     */
    public static final String TYPE_CONFIG = "b";
    public static final String TYPE_OAUTH = "c";
    public static final String TYPE_CONFIG_NOT_OAUTH = "d";
    public static final String TYPE_PAGE_ERROR = "e";
    // 页面路由错误类型,包括spa页面路由错误，应用问题
    public static final String TYPE_PAGE_WRONG = "k";
    public static final String TYPE_LONG_RENDER = "f";
    public static final String TYPE_JS_REPORT = "g";
    /**
     * TYPE_LWP_ERROR and TYPE_SAFE_TUNNEL_LWP share the value "m", so both name one category and
     * cannot both be case labels in the same switch.
     */
    public static final String TYPE_LWP_ERROR = "m";
    public static final String TYPE_SAFE_TUNNEL_LWP = "m";
    public static final String TYPE_MICROAPP_USABILITY = "n";
    public static final String TYPE_JS_ERROR = "o";
    public static final String TYPE_WEEX_ERROR = "p";
    public static final String TYPE_BLANKDETECTOR = "q";
    // 小程序上传服务端 trace 埋点用
    public static final String TYPE_HPM_UPLOAD = "r";
    public static final String TYPE_AUTO_ATTENDANCE = "a";
    public static final String TYPE_ALIPAY_MINI_WHITE_SCREEN = "t";
    /**
     * Starts with the same letter as TYPE_ALIPAY_MINI_WHITE_SCREEN, so it must be matched as a
     * whole string, not by prefix.
     */
    public static final String TYPE_ALIPAY_MINI_CORE_ERROR = "t_core";


    /** 资源类型 */
    public static final int RES_TYPE_MAIN = 1;
    public static final int RES_TYPE_SUB = 2;
    /**
     * The level and log-tag values, 1 and 7, are plain ints, separate from the string category
     * codes.
     */
    public final static int LIGHT_APP_WARING_LEVEL_DEFAULT = 1;
    public final static int LIGHT_APP_WARING_LOG_TAG = 7;
    public static final String TYPE_WEEX_PACKAGE_ERROR = "s";
    public static final String TYPE_ALIPAY_PACKAGE_ERROR = "u";
    public static final String TYPE_PARSE_ALIPAY_PACKAGE_ERROR = "v";
    public static final String TYPE_ALIPAY_API_HTTP_REQUEST_ERROR = "w";


    /**
     * Takes a numeric type and level, unlike the overload that takes only the data map.
     */
    public void warn(int errorType, int errorLevel, Map<String, String> data) {
    }

    public void warn(Map<String, String> data) {
    }

    public void authFailWarn(String location) {
    }

    public void authFailWarn(String location, String command, String data) {
    }

    public void configNoAuthWarn(String message) {
    }

    public void warnSafeTunnelLwpError(String errorChannel, String type, String lwpUri) {
    }

    /**
     * Extends the three-argument form with an error type and extra detail; overriding one overload
     * does not affect the other.
     */
    public void warnSafeTunnelLwpError(String errorChannel, String type, String lwpUri, String errorType, String errorMuliti) {
    }

    public void warnLwpError(String type, String command, String source_command, String errorCode) {
    }

    public void warnUnauthorized() {
    }

    public void warnUnauthorized(String host, String command) {
    }


    public void warnAppOpen(String command, String appCode, String categoryCode, String minPlatformVersion,
                            String data)
    {
        // do nothing
    }

    public void microAppUsabilityWarn(String data) {
        // do nothing
    }
    /**
     * 微应用页面白屏统计接口
     */
    public void miniAppBlankError(String data, String url, String prefix) {
    }

    public void openWebViewBlankWarn(String type, boolean isLight) {
    }

    public void openWebViewFailWarn(int errorCode, String failingUrl, String description) {
    }

    public void openWebViewNewBlankWarn(String scene, boolean isLight, Map<String, String> extra) {
    }

    public void jsErrorWarn(String message, String stacktrace, String url, int line) {
    }

    public void jsReportWarn(String source, String methodName) {
    }

    public void weexErrorWarn(String message, long startTime, long endTime, String command) {
    }

    public void longRenderWarn(String command) {
    }

    public void longRenderWarn(String command, long waitTime) {
    }

    public void hpmUpload(String filePath) {
    }

    public void pageExceptionWarn(String className) {
    }

    public void pageExceptionWarn(String className, int time) {
    }

    public void warnSslError(String errorType, String stackInfo, int sslErrorCode) {
    }

    public void jsConfigFailWarn(String url) {
    }

    public void jsConfigFailWarn(String appCode, String categoryCode, String sourceUrl) {
    }

    /**
     * The empty body neither reads nor copies the history list.
     */
    public void warnWebViewDead(String errorInfo, List<String> historyList) {
    }

    public void ucFailWhenOpenMiniApp(String type, String information) {
    }

    // 服务端下发小程序配置失败上报
    public void fetchAlipayPackageConfigError(int errorCode) {
    }

    // 小程序包下载失败 Error
    public void downloadAlipayPackageError(int errorCode, String appId, String version) {
    }

    // 微信小程序缓存相关,查询小程序包信息失败
    public void queryWXMiniPackageError(String type, String errorCode, String errorMessage, String targetMiniId) {
    }

    // 微信小程序缓存相关,下载小程序包失败
    public void downloadWXMiniPackageError(String errorCode, String errorMessage, String targetMiniId) {
    }

    // 小程序请求接口失败
    public void miniAppHttpRequestApiError(int errorCode, String errorMessage, String url) {
    }
}
