/*
 * Hooks JS API calls so that, on the "h5PageStart" action, a UC WebView gets a
 * TaurusUCWebViewClient wrapping the page's existing client whenever H5 caching is switched on.
 * The constructor looks up ConfigService and calls H5ResourceCache.init each time an instance is
 * built. Whether caching is on starts from a local boolean switch, which the remote
 * "app_config"/"H5ImageCacheEnable" string overrides when it reads exactly "true" or "false".
 * intercept always returns false, so it never consumes an action.
 */
package com.alibaba.taurus.web.core.open.jsapi.cache;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.web.core.cache.H5ResourceCache;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulauc.impl.TaurusUCWebViewClient;
import com.uc.webview.export.WebView;

public class H5CacheInterceptor implements JsApiInterceptor {
    private static final String TAG = "H5CacheInterceptor";

    ConfigService configService;

    public H5CacheInterceptor() {
        configService = BundlePlatform.getService(ConfigService.class);
        H5ResourceCache.init();
    }

    @Override
    public boolean intercept(String action, JsApiContext context, JsApiCallBack callback) {
        if (TextUtils.equals("h5PageStart", action)) {
            if (isH5CacheEnabled()) {
                installWebViewClient(context.getWebView(), context.getWebViewClient());
            }
        }
        // Returning false lets the action go on to its normal handling; the interceptor only adds
        // the client swap as a side effect.
        return false;
    }

    private void installWebViewClient(APWebView webView, APWebViewClient webViewClient) {
        // Only a UC WebView can take the wrapping client; for any other view type nothing is
        // installed.
        if (webView.getView() instanceof WebView) {
            WebView uc = (WebView) webView.getView();
            uc.setWebViewClient(new TaurusUCWebViewClient(webView, webViewClient));
        }
    }

    // 本地开关为默认值，远程配置优先
    private boolean isH5CacheEnabled() {
        // step 1
        boolean readlocalEnableH5Cache = readCacheSwitch();

        if (configService != null) {
            // step 2 RemoteConfiguration
            String remoteEnableH5Cache = configService.getStringConfigWithFallback("app_config", "H5ImageCacheEnable", String.valueOf(readlocalEnableH5Cache));
            WebLogger.debug(TAG, "remoteEnableH5Cache = " + remoteEnableH5Cache);
            // Any remote value other than the exact strings "true" or "false", such as "TRUE" or
            // "1", leaves the local value in place, and a missing remote value falls back to the
            // local value passed above.
            if (Boolean.FALSE.toString().equals(remoteEnableH5Cache)) {
                readlocalEnableH5Cache = false;
            } else if (Boolean.TRUE.toString().equals(remoteEnableH5Cache)) {
                readlocalEnableH5Cache = true;
            }
        }

        return readlocalEnableH5Cache;
    }

    private boolean readCacheSwitch() {
        if (configService != null) {
            // Without a ConfigService, or when the resource switch has no value, this yields
            // false, so caching is off by default.
            return configService.getBooleanConfigByType(R.string.h5_cache_switch, false);
        }
        return false;
    }
}
