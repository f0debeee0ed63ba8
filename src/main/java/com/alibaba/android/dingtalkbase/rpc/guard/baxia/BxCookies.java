/*
 * Reads the WebView cookie string for a URL and rewrites it into one compact value. Each
 * name=value entry has its value Base64 encoded, the entries are rejoined with ';', and whitespace
 * is stripped. Returns null when there is no cookie or anything throws, and logs when x5sec is
 * missing or was left unencoded.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.baxia;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

public class BxCookies {
    private static final String X5SEC_KEY = "x5sec";

    private static final String TAG = "BxCookies";

    public static String getX5Cookies(String x5secUrl) {
        String X5SecCookies = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(x5secUrl);

            TraceUtils.logTraceError("baxia", TAG, "[" + TAG + "] cookie url: " + x5secUrl);
            if (!TextUtils.isEmpty(cookie)) {
                String[] cookieVal = cookie.split(";");
                DDStringBuilder x5stringBuilder = DDStringBuilderProxy.getDDStringBuilder();

                for (String singleCookie : cookieVal) {
                    if (TextUtils.isEmpty(singleCookie)) continue;
                    String newCookie = singleCookie;

                    // 将每个 cookie 的 Value 部分做 Base64 编码
                    int index;
                    // index > 0 skips entries with no '=' or a leading '=', and an empty value is
                    // copied unchanged; "k=v; m=" yields "k=dg==;m=;" after stripping.
                    if ((index = newCookie.indexOf("=")) > 0 &&
                            (index + 1 <= newCookie.length()) &&
                            !TextUtils.isEmpty(newCookie.substring(index + 1))) {
                        String value = newCookie.substring(index + 1);
                        // Base64.DEFAULT wraps lines and ends with a newline, which the strip
                        // below removes; getBytes uses the platform default charset.
                        String b64EncodeVal = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
                        newCookie = singleCookie.substring(0, index + 1) + b64EncodeVal;
                    }

                    x5stringBuilder.append(newCookie).append(";");
                    // An unchanged entry that mentions x5sec had an empty or absent value, so it
                    // was not encoded.
                    if (TextUtils.equals(newCookie, singleCookie) && singleCookie.contains(X5SEC_KEY)) {
                        TraceUtils.logTraceError("baxia", TAG, "[BXManager] getX5Cookies: " + X5SEC_KEY + " = null");
                    }
                }
                X5SecCookies = x5stringBuilder.toString();
                // The character class also removes '*' characters, not only whitespace.
                X5SecCookies = X5SecCookies.replaceAll("[\\s*\t\n\r]", "");

                if (!X5SecCookies.contains(X5SEC_KEY)) {
                    TraceUtils.logTraceError("baxia", TAG, "[BXManager] getX5Cookies: no key " + X5SEC_KEY);
                }
                TraceUtils.logTraceError("baxia", TAG, "[BXManager] getX5Cookies length: " + X5SecCookies.length());
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("baxia", TAG, String.format("[BXManager] getX5Cookies fail:%s ", e.getMessage()));
        }

        return X5SecCookies;
    }

}
