package com.alibaba.ut;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * A web view as the analytics bridge drives it, whichever engine (the platform's or UC's) draws
 * the page.
 */
public interface IWebView {

    /** The identity of the wrapped view. */
    int getWebViewHash();

    boolean post(Runnable runnable);

    /** Runs the script in the page; the callback gets its result where the engine reports one. */
    void evaluateScript(String script, ValueCallback<String> callback);

    void addJavascriptInterface(Object object, String name);

    Context getContext();

    void loadUrl(String url);
}
