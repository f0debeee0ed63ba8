// Stand-in for the maker's Nebula UC web view: a page's APWebView, as AndroidWebView, over the UC engine's WebView (here the system one, com.uc.webview.export.WebView), whose class WebViewEx the app's web fragments call by reflection
package com.alipay.mobile.nebulauc.impl;

import android.content.Context;

import com.alipay.mobile.nebulacore.android.AndroidWebView;

public class UCWebView extends AndroidWebView {
    public UCWebView(Context context) {
        super(context, new WebViewEx(context));
    }

    /** The page's view: a UC WebView (goBack, canGoBack, loadUrl, reload, evaluateJavascript are the WebView's). */
    public static class WebViewEx extends com.uc.webview.export.WebView {
        public WebViewEx(Context context) {
            super(context);
        }

        /** Runs the script with no callback for its result. */
        public void evaluateJavascript(String script) {
            evaluateJavascript(script, null);
        }
    }
}
