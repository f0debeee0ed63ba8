package com.alibaba.alimeeting.uisdk.others

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows one web page over the whole screen: the URL under the "loadUrl" extra, with the "title"
 * extra as the screen's title. Links open in the same view.
 */
open class WebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("title")?.let { title = it }
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("loadUrl")?.let { webView.loadUrl(it) }
    }
}
