/*
 * Builds a mini app launch URL. Query parameters go onto the base URL and page parameters onto the
 * page path. build then joins the two, adding the page, with its own query, as a final URL-encoded
 * page parameter.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Set;

public class MiniAppUtils {

    /**
     * 构造Uri
     *
     * @param baseUrl
     * @param page
     */
    public static MiniAppUrlBuilder newBuilder(String baseUrl, String page) {
        return new MiniAppUrlBuilder(baseUrl, page);
    }

    public static class MiniAppUrlBuilder {
        /**
         * Each flag says whether the next parameter must start with "?" rather than "&".
         */
        private boolean urlQueryFirst = true;
        private boolean pageQueryFirst = true;

        private String url;
        private String page;

        public MiniAppUrlBuilder(String baseUrl, String page) {
            this.url = baseUrl;
            this.page = page;

            this.urlQueryFirst = isUrlQueryEmpty();
            // A page that already holds "?" gets "&" before its first added parameter. The page
            // must not be null, since contains is called on it.
            this.pageQueryFirst = !this.page.contains("?");
        }

        public MiniAppUrlBuilder appendUrlParam(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }

            // Keys are checked, but values are concatenated as given, without encoding.
            this.url = StringUtils.concat(new String[]{this.url, urlQueryFirst ? "?" : "&", key, "=", value});
            this.urlQueryFirst = false;

            return this;
        }

        public MiniAppUrlBuilder appendPageParam(String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return this;
            }

            this.page = StringUtils.concat(new String[]{this.page, this.pageQueryFirst ? "?" : "&", key, "=", value});
            this.pageQueryFirst = false;

            return this;
        }

        public String build() {
            // Example: base "base" and page "pages/index" with appendPageParam("a", "1") give
            // "base?page=pages%2Findex%3Fa%3D1".
            return StringUtils.concat(new String[]{this.url, this.urlQueryFirst ? "?" : "&", "page=", URLEncoder.encode(this.page)});
        }

        private boolean isUrlQueryEmpty() {
            Uri uri = Uri.parse(this.url);
            Set<String> queryNames = uri.getQueryParameterNames();

            return queryNames == null || queryNames.size() <= 0;
        }
    }
}
