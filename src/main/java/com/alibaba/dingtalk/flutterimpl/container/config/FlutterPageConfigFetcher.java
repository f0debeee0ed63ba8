package com.alibaba.dingtalk.flutterimpl.container.config;

import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MultiEngineMethodChannelManager;
import com.alibaba.dingtalk.flutterimpl.platform.channel.handler.ConfigMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtil;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks the Dart side for the page configs (its globalConf, a map from page name to config), puts
 * them in FlutterPageConfigCache, and answers for one page from there. The single-engine forms go
 * through MethodChannelManager, the engine forms through MultiEngineMethodChannelManager.
 */
public class FlutterPageConfigFetcher {

    private static final String TAG = "FlutterPageConfigFetcher";

    /** The Dart method that answers with the globalConf map. */
    public static final String METHOD_GET_GLOBAL_CONFIG = "channel_get_global_config";

    public static final String ERROR_NO_CONFIG = "-1";

    public interface PageConfigFetchCallback {
        void onFetched(FlutterPageConfigObject pageConfig);

        void onFetchFailed(String code, String info);
    }

    private FlutterPageConfigFetcher() {
    }

    /**
     * Refreshes the cache from the default engine; the callback, if any, gets null on success.
     */
    public static void fetchGlobalPageConfig(PageConfigFetchCallback callback) {
        MethodChannelManager.getInstance().invokeDartMethod(METHOD_GET_GLOBAL_CONFIG, null, new GlobalConfigResult(null, callback));
    }

    public static void fetchEnginePageConfig(String engineId, PageConfigFetchCallback callback) {
        MultiEngineMethodChannelManager.getInstance().invokeDartMethod(engineId, METHOD_GET_GLOBAL_CONFIG, null, new GlobalConfigResult(null, callback));
    }

    /**
     * With useCache, a cached config for the page is answered at once; otherwise, or when none is
     * cached, the configs are fetched again and the page's one is answered, or a failure when the
     * Dart side has none for it.
     */
    public static void fetchPageConfig(PageConfigFetchSource source, String pageName, boolean useCache, PageConfigFetchCallback callback) {
        FlutterTraceUtil.trace(TAG, "fetch page config from ", source, ", page=", pageName);
        if (useCache && answerFromCache(pageName, callback)) {
            return;
        }
        MethodChannelManager.getInstance().invokeDartMethod(METHOD_GET_GLOBAL_CONFIG, null, new GlobalConfigResult(pageName, callback));
    }

    public static void fetchEnginePageConfigFrom(String engineId, PageConfigFetchSource source, String pageName, boolean useCache, PageConfigFetchCallback callback) {
        FlutterTraceUtil.trace(TAG, "fetch page config from ", source, ", engine=", engineId, ", page=", pageName);
        if (useCache && answerFromCache(pageName, callback)) {
            return;
        }
        MultiEngineMethodChannelManager.getInstance().invokeDartMethod(engineId, METHOD_GET_GLOBAL_CONFIG, null, new GlobalConfigResult(pageName, callback));
    }

    private static boolean answerFromCache(String pageName, PageConfigFetchCallback callback) {
        FlutterPageConfigObject config = FlutterPageConfigCache.getConfig(pageName);
        if (config == null) {
            return false;
        }
        if (callback != null) {
            callback.onFetched(config);
        }
        return true;
    }

    /**
     * Stores the answered globalConf; then answers for pageName, or with null when it is null.
     */
    private static class GlobalConfigResult implements MethodChannel.Result {
        private final String pageName;
        private final PageConfigFetchCallback callback;

        GlobalConfigResult(String pageName, PageConfigFetchCallback callback) {
            this.pageName = pageName;
            this.callback = callback;
        }

        @Override
        public void success(Object result) {
            Object conf = result instanceof Map ? new JSONObject((Map) result) : result;
            FlutterPageConfigCache.replaceConfigs(ConfigMethodCallHandler.parseConfigMap(conf));
            if (callback == null) {
                return;
            }
            if (pageName == null) {
                callback.onFetched(null);
                return;
            }
            FlutterPageConfigObject config = FlutterPageConfigCache.getConfig(pageName);
            if (config == null) {
                callback.onFetchFailed(ERROR_NO_CONFIG, "no page config for " + pageName);
            } else {
                callback.onFetched(config);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            FlutterTraceUtil.trace(TAG, "fetch page config error ", errorCode, ", ", errorMessage);
            if (callback != null) {
                callback.onFetchFailed(errorCode, errorMessage);
            }
        }

        @Override
        public void notImplemented() {
            if (callback != null) {
                callback.onFetchFailed(ERROR_NO_CONFIG, METHOD_GET_GLOBAL_CONFIG + " not implemented");
            }
        }
    }
}
