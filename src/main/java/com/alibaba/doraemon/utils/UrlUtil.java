package com.alibaba.doraemon.utils;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers: appending a query parameter, and a form of a URL that is safe to log. */
public class UrlUtil {

    /**
     * The URL with key=value (value URL-encoded) appended to its query, before any #fragment;
     * e.g. ("a://b?x=1", "c", "d e") gives "a://b?x=1&c=d%20e". A null value appends nothing.
     */
    public static String addParam(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        String base = url;
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        String separator;
        if (base.indexOf('?') < 0) {
            separator = "?";
        } else if (base.endsWith("?") || base.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return base + separator + Uri.encode(key) + "=" + Uri.encode(value) + fragment;
    }

    /**
     * The URL with every query value replaced by "*" and any fragment dropped, so that tokens and
     * ids in it don't reach the logs: "h://x/p?token=abc&id=2" gives "h://x/p?token=*&id=*".
     */
    public static String getDesensitizationData(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        int query = base.indexOf('?');
        if (query < 0) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base.substring(0, query + 1));
        String[] pairs = base.substring(query + 1).split("&", -1);
        for (int i = 0; i < pairs.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            int eq = pairs[i].indexOf('=');
            sb.append(eq >= 0 ? pairs[i].substring(0, eq + 1) + "*" : pairs[i]);
        }
        return sb.toString();
    }
    /**
     * Whether the URL is a plain http(s) URL with a host, as opposed to a media id or a local
     * path, so that its scheme, host and path can be rebuilt from it.
     */
    public static boolean isCommonUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
