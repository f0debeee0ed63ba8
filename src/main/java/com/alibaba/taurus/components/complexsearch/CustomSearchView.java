/*
 * Hosts a web view supplied by the platform's WebService as a full-size child and forwards search
 * keywords to it as events. setCustomData must run first: it stores the tab model and, once
 * creation succeeds, adds the web view created for that model's tabValue. setKeyword then wraps
 * the keyword in JSON and sends it to that same view under the same tabValue.
 */
package com.alibaba.taurus.components.complexsearch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.SearchLogger;
import com.alibaba.taurus.models.CustomSearchModel;
import com.alibaba.taurus.web.service.WebService;

public class CustomSearchView extends LinearLayout {

    private static final String TAG = "CustomSearchView";

    /**
     * Kept so setCustomData can check that it is an Activity, which createView needs.
     */
    private Context context;

    private View webView;

    private CustomSearchModel customData;

    /**
     * Set only after a view is actually added, so later setCustomData calls replace customData but
     * keep the first web view. A failed attempt leaves it false, so the next call tries again.
     */
    private boolean webViewAdded;

    public CustomSearchView(Context context) {
        this(context, null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setCustomData(CustomSearchModel customData) {
        this.customData = customData;

        if (!webViewAdded) {
            WebService webService = BundlePlatform.getService(WebService.class);

            // A null service or a non-Activity context only logs a notice; customData is still
            // stored.
            if (webService != null && context instanceof Activity) {
                webView = webService.createView((Activity) context, customData.tabValue, false);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.addView(webView, lp);
                webViewAdded = true;
            } else {
                SearchLogger.logNotice(TAG, "initWebView error");
            }
        }
    }

    public void setKeyword(String keyword) {
        // Keywords arriving before setCustomData are dropped.
        if (customData == null) {
            return;
        }

        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService != null) {

            JSONObject json = new JSONObject();
            json.put("keyword", keyword);
            SearchLogger.logDebug(TAG, "setKeyword -> " + keyword);

            // Needed because customData can be set while view creation failed, leaving webView
            // null; the keyword is then logged but never sent.
            if (webView != null) {
                webService.sendEvent(
                        CustomSearchView.this.webView,
                        customData.tabValue,
                        "DINGGOV_ON_MAINSEARCH_SEARCHED",
                        json,
                        null
                );
            }
        }
    }
}
