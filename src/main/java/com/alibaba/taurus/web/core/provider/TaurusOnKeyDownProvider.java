/*
 * Lets H5 pages that are not tiny apps turn the hardware back key into a page-close event. Pages
 * opt in through the static addUrl and removeUrl, which store URLs cut down by formatUrl to
 * scheme, host and path in one list shared by every instance. needIntercept claims a back press
 * only when the current page's cut-down URL is in that list. onKeyDown then sends
 * TAURUS_EVENT_ON_PAGE_CLOSE to the page through WebService and reports the key as handled.
 */
package com.alibaba.taurus.web.core.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;

import java.util.ArrayList;
import java.util.List;

public class TaurusOnKeyDownProvider implements MPH5OnKeyDownProvider {

    private static final String TAG = "TaurusOnKeyDownProvider";
    private static final String PAGE_CLOSE_EVENT = "TAURUS_EVENT_ON_PAGE_CLOSE";
    /**
     * A list, not a set: adding the same URL twice stores two entries, and one removeUrl drops
     * only one of them, so the page keeps intercepting until it is removed again.
     */
    private static final List<String> pageCloseUrls = new ArrayList<>();

    @Override
    public boolean needIntercept(H5Page h5Page, int keyCode, KeyEvent event) {
        /** 仅认领小程序以外H5的返回事件 */
        if (h5Page.isTinyApp()) {
            return false;
        }
        // The key code is read from the event itself, not from the keyCode argument.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        String url = formatUrl(h5Page.getUrl());
        // True only when the cut-down URL is non-empty and registered; query and fragment are
        // dropped, so any query on a registered path matches.
        return !(TextUtils.isEmpty(url) || !pageCloseUrls.contains(url));
    }

    @Override
    public boolean onKeyDown(H5Page h5Page, int keyCode, KeyEvent event) {

        String url = h5Page.getUrl();

        if (h5Page.isTinyApp() || TextUtils.isEmpty(url)) {
            WebLogger.verbose(TAG, "send event failed! h5Page.isTinyApp()=" + h5Page.isTinyApp() + " url=" + url);
            return false;
        }

        WebService webService = BundlePlatform.getService(WebService.class);
        // Sends the raw page URL, not the cut-down one, with an empty JSON payload and no
        // callback; returning true reports the key press as handled.
        webService.sendUrlEventWithCallBack(url, PAGE_CLOSE_EVENT, new JSONObject(), null);
        return true;
    }

    /**
     * 注册支持物理返回键的URL
     */
    public static void addUrl(String url) {
        String f_url = formatUrl(url);
        if (!TextUtils.isEmpty(f_url)) {
            pageCloseUrls.add(f_url);
        } else {
            WebLogger.verbose(TAG, "add url failed! url = " + url + ", formatUrl = " + f_url);
        }
    }

    /**
     * 移除指定的URL
     */
    public static void removeUrl(String url) {
        String f_url = formatUrl(url);
        if (!TextUtils.isEmpty(f_url)) {
            pageCloseUrls.remove(f_url);
        } else {
            WebLogger.verbose(TAG, "remove url failed! url = " + url + ", formatUrl = " + f_url);
        }
    }

    /**
     * 取出URL中的scheme、host、path三个部分
     */
    private static String formatUrl(String url) {
        String f_url = "";
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            if (path == null) {
                path = "";
            }
            if (path.startsWith("/")) {
                f_url = scheme + "://" + host + path;
            } else {
                f_url = scheme + "://" + host + "/" + path;
            }
        } catch (Throwable throwable) {
            // On any parse failure the empty string is returned, which addUrl and removeUrl log
            // and needIntercept treats as no match.
            WebLogger.infoWithThrowable(TAG, "parse url(" + url + ") failed!", throwable);
        }

        return f_url;
    }
}
