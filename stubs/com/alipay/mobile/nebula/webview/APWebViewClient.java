// Stand-in for the maker's Nebula APWebViewClient: the container's page-load callbacks; every method has a do-nothing default
package com.alipay.mobile.nebula.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface APWebViewClient {
    default String getPageUrl() {
        return null;
    }

    default boolean shouldOverrideUrlLoading(APWebView view, String url) {
        return false;
    }

    default void onPageStarted(APWebView view, String url, Bitmap favicon) {
    }

    default void onPageFinished(APWebView view, String url, long finishedTime) {
    }

    default void onLoadResource(APWebView view, String url) {
    }

    default WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        return null;
    }

    default WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
        return null;
    }

    default void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {
    }

    default void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
    }

    default void onReceivedHttpError(APWebView view, int statusCode, String description) {
    }

    default boolean shouldInterceptResponse(APWebView view, HashMap<String, String> headerFields) {
        return false;
    }

    default void onWebViewEvent(APWebView webView, int eventCode, Object object) {
    }

    default void onFirstVisuallyRender(APWebView view) {
    }

    default void onFormResubmission(APWebView view, Message dontResend, Message resend) {
    }

    default void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
    }

    default void onReceivedSslError(APWebView view, APSslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    default void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }

    default boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {
        return false;
    }

    default void onUnhandledKeyEvent(APWebView view, KeyEvent event) {
    }

    default void onScaleChanged(APWebView view, float oldScale, float newScale) {
    }

    default void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {
    }

    default String getJSBridge() {
        return null;
    }

    default void onResourceResponse(APWebView view, HashMap<String, String> headerFields) {
    }

    default void onResourceFinishLoad(APWebView view, String url, long complete) {
    }

    default void onReceivedResponseHeader(Map<String, List<String>> headers) {
    }

    default boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int type) {
        return false;
    }

    default Map getRequestMap() {
        return null;
    }
}
