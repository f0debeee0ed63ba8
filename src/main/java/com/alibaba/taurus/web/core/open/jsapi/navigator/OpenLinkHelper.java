/*
 * Classifies link strings for the navigator handlers. http(s) is recognized by prefix. Taurus page
 * and action urls are recognized by comparing host and path with values read from flavor string
 * resources, with the host compared ignoring case. getActionPath removes the action prefix from an
 * action url's path.
 */
package com.alibaba.taurus.web.core.open.jsapi.navigator;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.taurus.web.core.R;

public class OpenLinkHelper {
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isTaurusPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = FlavorConfigUtils.getStringConfig(R.string.taurus_host);
        String path = FlavorConfigUtils.getStringConfig(R.string.taurus_path);

        // A page url's path must equal the configured path, ignoring case. An action url's path,
        // below, only has to start with the action prefix, and that check is case-sensitive.
        return UrlUtil.isValidUri(uri) && host.equalsIgnoreCase(uri.getHost())
                && path.equalsIgnoreCase(uri.getPath());
    }

    public static boolean isTaurusActionUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = FlavorConfigUtils.getStringConfig(R.string.taurus_host);
        String path = FlavorConfigUtils.getStringConfig(R.string.taurus_path_action);

        return UrlUtil.isValidUri(uri) && host.equalsIgnoreCase(uri.getHost())
                && !TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith(path);
    }

    public static String getActionPath(String url) {
        if (!OpenLinkHelper.isTaurusActionUrl(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);

        if (TextUtils.isEmpty(uri.getPath())) {
            return "";
        }

        String path = FlavorConfigUtils.getStringConfig(R.string.taurus_path_action);
        // replaceFirst treats the prefix as a regular expression. For example, the prefix
        // "/action" and the path "/action/share" give "/share". A url that is not an action url
        // gives "".
        return uri.getPath().replaceFirst(path, "");
    }
}
