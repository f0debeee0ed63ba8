/*
 * Notified by LuckyTimeBannerManager2 first, at the start of every plan-list update.
 */
package com.alibaba.android.dingtalkim.luckytime;

public interface LuckyTimeCallback {
    void onPlansRefreshing();
}
