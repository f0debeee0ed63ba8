// Stand-in for the maker's Mriver MRCookieUtil: the web cookies of a URL (Android CookieManager)
package com.mpaas.mriver.jsapi.util;

import android.webkit.CookieManager;

public class MRCookieUtil {
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    public static void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
    }
}
