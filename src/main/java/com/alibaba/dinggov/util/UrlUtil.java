package com.alibaba.dinggov.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/** Checks on the form of links. */
public class UrlUtil {

    /** An http or https link with a host. */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return (lower.startsWith("http://") || lower.startsWith("https://")) && !TextUtils.isEmpty(Uri.parse(url.trim()).getHost());
    }

    public static boolean isUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isRemoteUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isWebUrl(String url) {
        return isHttpUrl(url);
    }

    /** A uri with a scheme and a host. */
    public static boolean isValidUri(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }

    public static boolean isValidUrl(Uri uri) {
        return isValidUri(uri);
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && isValidUri(Uri.parse(url.trim()));
    }
}
