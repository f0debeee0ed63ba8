/*
 * Builds a web URL that opens a mini-app page, and navigates a WebView to a URL. Builder keeps the
 * outer URL and the page URL apart and appends query pairs to each. build joins them by adding the
 * page URL, URL-encoded, as the outer "page" parameter.
 */
package com.alibaba.android.dingtalkim.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.net.URLEncoder;
import java.util.Set;

public class MiniAppUtils {

    public static class Builder {

        private String url;

        private String pageUrl;

        private boolean firstPageParam = true;

        private boolean firstUrlParam = true;

        Builder(String url, String pageUrl) {
            this.url = url;
            this.pageUrl = pageUrl;
            // Each flag records whether the next pair needs "?" or "&"; pageUrl must not be null,
            // since contains is called on it.
            firstUrlParam = hasNoQueryParams();
            firstPageParam = !this.pageUrl.contains("?");
        }

        public Builder appendUrlParam(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            // Keys and values are appended as given, without encoding; an empty key is dropped.
            url = StringUtils.concat(url, firstUrlParam ? "?" : "&", key, "=", value);
            firstUrlParam = false;
            return this;
        }

        public Builder appendPageParam(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            pageUrl = StringUtils.concat(pageUrl, firstPageParam ? "?" : "&", key, "=", value);
            firstPageParam = false;
            return this;
        }

        public String build() {
            // Example: base "/app", page "pages/index", then appendPageParam("a", "1") and build
            // give "/app?page=pages%2Findex%3Fa%3D1". build does not change the builder, so it can
            // be called again.
            return StringUtils.concat(url, firstUrlParam ? "?" : "&", "page=", URLEncoder.encode(pageUrl));
        }

        private boolean hasNoQueryParams() {
            Set<String> queryParams = Uri.parse(url).getQueryParameterNames();
            return queryParams == null || queryParams.size() <= 0;
        }
    }

    public static Builder createBuilder(String baseWebUrl, String miniAppUrl) {
        return new Builder(baseWebUrl, miniAppUrl);
    }

    public static void openWebView(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewInterface.getInterfaceImpl().nav2WebView(context, url, null);
    }
}
