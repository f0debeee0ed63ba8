/*
 * Process-wide static settings for blank-page detection: a page blacklist, per-page check
 * intervals with a default of 3000, a default blank ratio of 0.30, a page-name fetcher, and alarm
 * and login flags. The list and map are concurrent collections, while the scalar settings are
 * plain static fields replaced by their setters. BlankReporter reads needAlarm and isLogin to
 * decide whether to alarm and whether to attach a screenshot.
 */
package com.alibaba.doraemon.impl.health.Statistics.blank;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlankConfig {
    // 黑名单
    private static final List<String> mBlackPageList = new CopyOnWriteArrayList<String>();
    // 检测间隔
    private static final Map<String, Long> mBlankIntervalMap = new ConcurrentHashMap<String, Long>();
    // 默认黑屏百分比
    private static float sDefaultBlankPercent = 0.30f;
    // 默认检测间隔
    private static long sDefaultBlankInterval = 3000L;

    // 页面名称获取器
    private static IPageNameFetcher sIPageNameFetcher;

    // 是否需要报警
    private static boolean sNeedAlarm;

    // 是否是登录用户
    private static boolean sIsLogin;

    /**
     * Empty names are ignored, since lookups for them always return the default anyway.
     */
    public static void updateBlankInterval(String pageName, long blankInterval) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        mBlankIntervalMap.put(pageName, blankInterval);
    }

    /**
     * Changes only the fallback; intervals stored for a page still take precedence.
     */
    public static void updateBlankDefaultInterval(long blankInterval) {
        sDefaultBlankInterval = blankInterval;
    }

    public static void addToBlackList(String pageName) {
        // Duplicates are not checked, so a page may be listed twice without changing the contains
        // result.
        mBlackPageList.add(pageName);
    }

    public static boolean isInBlackList(String pageName) {
        return mBlackPageList.contains(pageName);
    }

    public static void setPageNameFetcher(IPageNameFetcher pageNameFetcher) {
        sIPageNameFetcher = pageNameFetcher;
    }

    public static IPageNameFetcher getPageNameFetcher() {
        return sIPageNameFetcher;
    }

    /**
     * e.g. with 5000 stored for a page it returns 5000, while an unknown or empty name returns the
     * current default, initially 3000.
     */
    public static long getBlankInterval(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return sDefaultBlankInterval;
        }
        if (mBlankIntervalMap.containsKey(pageName)) {
            return mBlankIntervalMap.get(pageName);
        }
        return sDefaultBlankInterval;
    }

    public static void enableAlarm(boolean needAlarm) {
        sNeedAlarm = needAlarm;
    }

    public static boolean needAlarm() {
        return sNeedAlarm;
    }

    public static void updateBlankPercent(float blankPercent) {
        sDefaultBlankPercent = blankPercent;
    }

    public static float getBlankPercent() {
        return sDefaultBlankPercent;
    }

    public static void updateLoginStatus(boolean isLogin) {
        sIsLogin = isLogin;
    }

    public static boolean isLogin() {
        return sIsLogin;
    }
}
