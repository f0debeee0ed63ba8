// Stand-in for the maker's Nebula APWebView: the container's web view (AndroidWebView wraps android.webkit.WebView)
package com.alipay.mobile.nebula.webview;

import android.net.http.SslCertificate;
import android.view.View;
import android.webkit.ValueCallback;

public interface APWebView {
    View getView();

    String getUrl();

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    boolean canGoBack();

    void goBack();

    int getProgress();

    SslCertificate getCertificate();

    void setWebViewClient(APWebViewClient client);

    void setOnScrollChangedCallback(H5ScrollChangedCallback callback);
}
