// Stand-in for the maker's Nebula Android web view: an APWebView over android.webkit.WebView that forwards page events to the APWebViewClient
package com.alipay.mobile.nebulacore.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.nebula.webview.APSslErrorHandler;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider;

import java.util.Map;

public class AndroidWebView implements APWebView {
    private final WebView webView;
    private APWebViewClient client = new APWebViewClient() {
    };
    private H5ScrollChangedCallback scrollCallback;

    public AndroidWebView(Context context) {
        this(context, new WebView(context));
    }

    /** Over the given view (the UC web view's). */
    @SuppressLint("SetJavaScriptEnabled")
    protected AndroidWebView(Context context, WebView view) {
        webView = view;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        installChromeClient(context);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollCallback != null) {
                    scrollCallback.onScroll(scrollY, scrollY - oldScrollY);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(AndroidWebView.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(AndroidWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(AndroidWebView.this, url, System.currentTimeMillis());
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onLoadResource(AndroidWebView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {
                return client.shouldInterceptRequest(AndroidWebView.this, new APWebResourceRequest() {
                    @Override
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    @Override
                    public String getMethod() {
                        return request.getMethod();
                    }

                    @Override
                    public Map<String, String> getRequestHeaders() {
                        return request.getRequestHeaders();
                    }

                    @Override
                    public boolean isForMainFrame() {
                        return request.isForMainFrame();
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(AndroidWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                H5ReceivedSslErrorHandler custom =
                        (H5ReceivedSslErrorHandler) H5Utils.getProvider(H5ReceivedSslErrorHandler.class.getName());
                APSslErrorHandler apHandler = new APSslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                };
                if (custom != null) {
                    custom.onReceivedSslError(AndroidWebView.this, apHandler, error);
                    return;
                }
                client.onReceivedSslError(AndroidWebView.this, new APSslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.doUpdateVisitedHistory(AndroidWebView.this, url, isReload);
            }
        });
    }

    /** The chrome client from the MPAndroidWebChromeClientProvider, with file choosing by the MPH5OpenFileChooserProvider. */
    private void installChromeClient(final Context context) {
        final MPAndroidWebChromeClientProvider provider =
                (MPAndroidWebChromeClientProvider) H5Utils.getProvider(MPAndroidWebChromeClientProvider.class.getName());
        final android.webkit.WebChromeClient delegate = provider != null ? provider.createWebChromeClient(this, null) : null;
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onPermissionRequest(android.webkit.PermissionRequest request) {
                if (delegate != null) {
                    delegate.onPermissionRequest(request);
                } else {
                    request.deny();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (delegate != null) {
                    delegate.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (delegate != null) {
                    delegate.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                MPH5OpenFileChooserProvider chooser =
                        (MPH5OpenFileChooserProvider) H5Utils.getProvider(MPH5OpenFileChooserProvider.class.getName());
                APFileChooserParams apParams = new APFileChooserParams(params.getAcceptTypes());
                if (chooser != null && context instanceof android.app.Activity
                        && chooser.needIntercept((android.app.Activity) context, callback, params.isCaptureEnabled(), apParams)) {
                    chooser.openFileChooser((android.app.Activity) context, callback, params.isCaptureEnabled(), apParams);
                    return true;
                }
                return false;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        this.client = client != null ? client : new APWebViewClient() {
        };
    }

    public APWebViewClient getWebViewClient() {
        return client;
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        this.scrollCallback = callback;
    }
}
