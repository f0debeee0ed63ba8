/*
 * Turns page URIs into parameter maps and reads the page, query and display options back out of
 * such a map. toParamMap builds the map from a Uri's query. The getters read fixed keys such as
 * f_page, f_query, f_unique_id, ext_fade_in and f_t_mode, and getQueryParams re-parses the f_query
 * string into its own map through parseQuery. Every getter answers a null or empty map with an
 * empty, null or false result without reading it.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FlutterUriUtils {
    public static Map<String, Object> toParamMap(Uri uri) {
        Map<String, Object> params = new HashMap<>();
        if (uri == null) {
            return params;
        }
        //query 参数
        Set<String> queryNames = uri.getQueryParameterNames();

        if (queryNames != null) {
            for (String queryName : queryNames) {
                if (TextUtils.isEmpty(queryName)) {
                    continue;
                }
                // Android's Uri decodes the value and returns the first one for a repeated name,
                // so duplicates keep their first value.
                params.put(queryName, uri.getQueryParameter(queryName));
            }
        }
        return params;
    }

    public static Map<String, Object> parseQuery(String url, boolean needDecoder) {
        Map<String, Object> hashMap = new HashMap<String, Object>();
        if (TextUtils.isEmpty(url)) {
            return hashMap;
        }
        try {
            if (needDecoder) {
                // Decoding runs before the split, so an encoded %26 or %3D inside a value becomes
                // a separator.
                url = URLDecoder.decode(url, "UTF-8");
            }
            String[] pieces = url.split("&");
            for (String piece : pieces) {
                if (TextUtils.isEmpty(piece)) {
                    continue;
                } else {
                    // For "a=1&b=&c=x=y", a maps to "1", while "b=" splits to one element and
                    // "c=x=y" to three, so both of those are dropped.
                    String[] keyValue = piece.split("=");
                    if (keyValue.length == 2) {
                        hashMap.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        } catch (Exception e) {
            FlutterTraceUtil.trace("FlutterUriUtils", CommonUtils.getAppendString("decode query err=", e.getMessage()));
        }
        return hashMap;
    }

    public static String getPage(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        // An absent key returns null, unlike the "" returned for an empty map.
        return (String) paramMap.get("f_page");
    }

    public static Map<String, Object> getQueryParams(Map<String, Object> paramMap, boolean needDecoder) {
        if (paramMap == null || paramMap.isEmpty()) {
            return new HashMap<>();
        }
        Object query = paramMap.get("f_query");
        if (TextUtils.isEmpty((String) query)) {
            return new HashMap<>();
        }
        // The f_query value is split as a query string, e.g. "k=v&k2=v2" gives two entries.
        return parseQuery((String) query, needDecoder);
    }

    public static String getUniqueId(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return null;
        }
        return (String) paramMap.get("f_unique_id");
    }

    public static boolean isFadeIn(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return false;
        }
        String fadeInStr = (String) paramMap.get("ext_fade_in");
        if (TextUtils.isEmpty(fadeInStr)) {
            return false;
        }
        // Only the exact string "1" enables fade-in; "true" or " 1" returns false.
        return fadeInStr.equals("1");
    }


    public static String getTransitionMode(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return null;
        }
        return paramMap.get("f_t_mode") != null ? (String) paramMap.get("f_t_mode") : null;
    }

    /**
     * 是否是浮动模式
     * @param paramMap
     * @return
     */
    public static boolean isFloatMode(Map<String, Object> paramMap) {
        // A null mode, from an empty map or an absent key, gives false here and in isModalMode.
        return TextUtils.equals("float", getTransitionMode(paramMap));
    }

    /**
     * 是否是模态模式
     * @param paramMap
     * @return
     */
    public static boolean isModalMode(Map<String, Object> paramMap) {
        return TextUtils.equals("modal", getTransitionMode(paramMap));
    }

    /**
     * 是否禁止刷新状态栏
     * @param paramMap
     * @return
     */
    public static boolean isForbidRefreshStatusBar(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return false;
        }
        Object isForbidRefreshStatusBar = paramMap.get("isForbidRefreshStatusBar");
        // The value must be the String "true", matched case-sensitively; a Boolean true or "TRUE"
        // returns false.
        return isForbidRefreshStatusBar instanceof String && isForbidRefreshStatusBar.equals("true");
    }

    /**
     * 是否使用同engineGroup内的引擎
     * @param paramMap
     * @return
     */
    public static boolean useEngineGroup(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return false;
        }
        Object useEngineGroup = paramMap.get("ext_use_engine_group");
        return useEngineGroup instanceof String && useEngineGroup.equals("true");
    }

    public static boolean hasModuleId(Map<String, Object> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return false;
        }
        Object moduleIds = paramMap.get("moduleId");
        // A non-String moduleId counts as absent, as does an empty string.
        String moduleIdStr = moduleIds != null && moduleIds instanceof String ? (String) moduleIds : null;
        return !TextUtils.isEmpty(moduleIdStr);
    }
}
