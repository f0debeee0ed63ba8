/*
 * Forwards every web view client callback to a single wrapped client given at construction,
 * passing each argument through unchanged and returning that client's answer. When the wrapped
 * client is null, every call still completes: void callbacks do nothing, boolean queries answer
 * false, and the methods that return a response, URL, bridge or map answer null. Only getPageUrl
 * adds work of its own, logging the URL it returns.
 */
package com.alibaba.taurus.web.core.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alipay.mobile.nebula.webview.APHttpAuthHandler;
import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewClientProxy implements APWebViewClient {
    private static final String TAG = "WebViewClientProxy";
    /**
     * The wrapped client is set only by the constructor and may be null, which every method below
     * checks before using it.
     */
    private APWebViewClient delegate;

    /**
     * Accepts null without complaint; a proxy built that way answers every callback with the
     * fallback values.
     */
    public WebViewClientProxy(APWebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Logs the URL under the tag getPageUrl each time it is read, even when the delegate returns
     * null; with no delegate nothing is logged and null is returned.
     */
    @Override
    public String getPageUrl() {
        if (delegate == null) {
            return null;
        }
        String url = delegate.getPageUrl();
        MpaasLogger.info("getPageUrl", url);
        return url;
    }

    /**
     * With no delegate this answers false, so the proxy itself never claims a URL load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(APWebView view, String url) {
        return delegate == null ? false : delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(APWebView view, String url, Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(APWebView view, String url, long finishedTime) {
        if (delegate != null) {
            delegate.onPageFinished(view, url, finishedTime);
        }
    }

    @Override
    public void onLoadResource(APWebView view, String url) {
        if (delegate != null) {
            delegate.onLoadResource(view, url);
        }
    }

    /**
     * Null here means no replacement response is supplied for the request; the String overload
     * below follows the same rule.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView view, APWebResourceRequest request) {
        return delegate == null ? null : delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(APWebView view, String url) {
        return delegate == null ? null : delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public void onTooManyRedirects(APWebView view, Message cancelMsg, Message continueMsg) {
        if (delegate != null) {
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(APWebView view, int statusCode, String description) {
        if (delegate != null) {
            delegate.onReceivedHttpError(view, statusCode, description);
        }
    }

    /**
     * False without a delegate, so the proxy alone never intercepts response headers.
     */
    @Override
    public boolean shouldInterceptResponse(APWebView view, HashMap<String, String> headerFields) {
        return delegate == null ? false : delegate.shouldInterceptResponse(view, headerFields);
    }

    @Override
    public void onWebViewEvent(APWebView webView, int eventCode, Object object) {
        if (delegate != null) {
            delegate.onWebViewEvent(webView, eventCode, object);
        }
    }

    @Override
    public void onFirstVisuallyRender(APWebView view) {
        if (delegate != null) {
            delegate.onFirstVisuallyRender(view);
        }
    }

    @Override
    public void onFormResubmission(APWebView view, Message dontResend, Message resend) {
        if (delegate != null) {
            delegate.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(APWebView view, String url, boolean isReload) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * Without a delegate the SSL error handler is passed to nothing and is left untouched here.
     */
    @Override
    public void onReceivedSslError(APWebView view, APSslErrorHandler sslErrorHandler, SslError error) {
        if (delegate != null) {
            delegate.onReceivedSslError(view, sslErrorHandler, error);
        }
    }

    /**
     * In the same way, an auth request with no delegate leaves the handler untouched and supplies
     * no credentials.
     */
    @Override
    public void onReceivedHttpAuthRequest(APWebView view, APHttpAuthHandler handler, String host, String realm) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Key events are also left unconsumed (false) when no delegate is set.
     */
    @Override
    public boolean shouldOverrideKeyEvent(APWebView view, KeyEvent event) {
        return delegate == null ? false : delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(APWebView view, KeyEvent event) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(APWebView view, float oldScale, float newScale) {
        if (delegate != null) {
            delegate.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(APWebView view, String realm, String account, String args) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * Null without a delegate, so the proxy offers no JS bridge value of its own.
     */
    @Override
    public String getJSBridge() {
        return delegate == null ? null : delegate.getJSBridge();
    }

    @Override
    public void onResourceResponse(APWebView view, HashMap<String, String> headerFields) {
        if (delegate != null) {
            delegate.onResourceResponse(view, headerFields);
        }
    }

    @Override
    public void onResourceFinishLoad(APWebView view, String url, long complete) {
        if (delegate != null) {
            delegate.onResourceFinishLoad(view, url, complete);
        }
    }

    /**
     * Receives headers without a view argument and forwards the same map object.
     */
    @Override
    public void onReceivedResponseHeader(Map<String, List<String>> headers) {
        if (delegate != null) {
            delegate.onReceivedResponseHeader(headers);
        }
    }

    /**
     * Uses the same fallback as shouldOverrideUrlLoading and forwards the extra type argument as
     * is.
     */
    @Override
    public boolean shouldOverrideUrlLoadingForUC(APWebView view, String url, int type) {
        return delegate == null ? false : delegate.shouldOverrideUrlLoadingForUC(view, url, type);
    }

    /**
     * Returns the delegate's raw Map as it is, with no copy made here, or null when there is no
     * delegate.
     */
    @Override
    public Map getRequestMap() {
        return delegate == null ? null : delegate.getRequestMap();
    }
}
