/*
 * Drives a WebView by reflection: loadUrl, evaluateJavascript and redirectToUrl look up the
 * UCWebView$WebViewEx class by name and invoke its method on the given View, so that View must be
 * an instance of that class. Lookup and invocation failures are logged rather than thrown.
 * redirectToUrl builds a quoted JavaScript string for window.location.replace, and
 * appendQueryParam adds an encoded key=value pair to a URL.
 */
package com.alibaba.taurus.ai.agent.kit.utils;

import android.view.View;
import android.webkit.ValueCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";

    public static void loadUrl(View webView, String url) {
        java.lang.Class webViewClass = null;
        try {
            webViewClass = Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
            Method method = webViewClass.getMethod("loadUrl", String.class);
            method.invoke(webView, url);
        } catch (Exception e) {
            AILogger.logError(TAG, e.getMessage());
        }
    }

    /**
     * The second argument is passed as the script text with no callback, so the script's result is
     * not received.
     */
    public static void evaluateJavascript(View webView, String url) {
        java.lang.Class webViewClass = null;
        try {
            webViewClass = Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
            Method method = webViewClass.getMethod("evaluateJavascript", String.class, ValueCallback.class);
            method.invoke(webView, url, null);
        } catch (Exception e) {
            AILogger.logError(TAG, e.getMessage());
        }
    }

    public static void redirectToUrl(View webView, String url) {
        java.lang.Class webViewClass = null;
        // 转义后放入 JS 单引号字符串
        String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled; for a'b the literal becomes 'a\'b'. A null url becomes the text 'null' in
        // the script.
        final String quotedUrl = "'" + escapedUrl + "'";
        try {
            webViewClass = Class.forName("com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
            Method method = webViewClass.getMethod("evaluateJavascript", String.class, ValueCallback.class);
            // location.replace swaps the current history entry, so going back skips the page being
            // left.
            method.invoke(
                    webView,
                    "window.location.replace(" + quotedUrl + ")",
                    new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            discardValue((String) value);
                        }

                        // The callback only discards the script's return value.
                        public void discardValue(String unused) {}
                    });
        } catch (Exception e) {
            // Failures here are logged at info level, while the other two reflective methods log
            // errors.
            AILogger.logInfo(TAG, e.getMessage());
        }
    }

    /**
     * 添加query参数
     */
    public static String appendQueryParam(String url, String key, String value) throws URISyntaxException, UnsupportedEncodingException {
        URI uri = new URI(url);
        String encodeValue = URLEncoder.encode(value, "UTF-8");
        String query = uri.getQuery() == null ? key + "=" + encodeValue : uri.getQuery() + "&" + key + "=" + encodeValue;
        URI newUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), query, uri.getFragment());

        return newUri.toString();
    }
}
