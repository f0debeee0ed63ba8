// Stand-in for the maker's UC WebViewClient: the system android.webkit.WebViewClient
package com.uc.webview.export;

public class WebViewClient extends android.webkit.WebViewClient {
}
