/*
 * WebView that routes every loadUrl call through the two-argument form so each request carries a
 * fixed "TaurusApp" User-Agent header.
 */
package com.quatenex.meetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class HztWebView extends WebView {

    public String TAG = HztWebView.class.getSimpleName();

    public HztWebView(Context context) {
        this(context, null);
    }

    public HztWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HztWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // A null map is replaced by a new one; a caller's map is changed in place, so an
        // unmodifiable map would throw on put.
        if (null == additionalHttpHeaders) {
            additionalHttpHeaders = new HashMap<String, String>();
        }

        // put overwrites any User-Agent the caller supplied.
        additionalHttpHeaders.put("User-Agent", "TaurusApp");

        super.loadUrl(url, additionalHttpHeaders);
    }


}
