/*
 * Keeps badge counts per app code in memory and refreshes them when a web app or web page closes.
 * The single instance is created on the first getInstance call through the holder class, and its
 * constructor registers two message receivers. A close message triggers a refresh: the manager
 * copies the codes already in the map, queries their badges, and writes each returned count back.
 * Only codes first added through setBadge or clearBadge, or returned by an earlier query, are ever
 * queried.
 */
package com.alibaba.taurus.navigator.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.home.server.service.NavigatorAppServiceImpl;
import com.alibaba.taurus.navigator.bean.NavigatorBadge;
import com.alibaba.taurus.navigator.bean.NavigatorBadgeData;
import com.alibaba.taurus.web.message.WebAppStatusChangeMessage;
import com.alibaba.taurus.web.message.WebPageStatusChangeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigatorBadgeManager {

    private static final String TAG = "NavigatorBadgeManager";

    // 应用code和对应的应用记录相关角标数
    public Map<String, Integer> badgeCounts = new HashMap<>();

    /**
     * Kept in fields so the manager holds a reference to each receiver it registers.
     */
    private MessageReceiver appStatusReceiver = (MessageReceiver<WebAppStatusChangeMessage>) this::onAppStatusChanged;
    private MessageReceiver pageStatusReceiver = (MessageReceiver<WebPageStatusChangeMessage>) this::onPageStatusChanged;


    /**
     * Private, so the holder makes the only instance and registration runs only once.
     */
    private NavigatorBadgeManager() {
        BundlePlatform.registerReceiver(WebAppStatusChangeMessage.class, appStatusReceiver);
        BundlePlatform.registerReceiver(WebPageStatusChangeMessage.class, pageStatusReceiver);
    }

    private void onAppStatusChanged(WebAppStatusChangeMessage message) {
        // Only the literal appName "WebAppClose" triggers a refresh; every other status is
        // ignored.
        if (TextUtils.equals(message.appName, "WebAppClose")) {
            refreshBadges();
        }
    }


    private void onPageStatusChanged(WebPageStatusChangeMessage message) {
        // Here the page URL field is compared with the literal "WebPageClose".
        if (TextUtils.equals(message.pageUrl, "WebPageClose")) {
            refreshBadges();
        }

    }


    /**
     * 使用懒加载并保证线程安全的单例模式
     */
    public static NavigatorBadgeManager getInstance() {
        return NavigatorBadgeHolder.INSTANCE;
    }

    public void setBadge(String code, int count) {
        badgeCounts.put(code, count);
    }

    public Integer getBadge(String code) {
        // A code that was never set returns 0 rather than null; for example getBadge("x") on an
        // empty map gives 0.
        if (badgeCounts.get(code) == null) {
            return 0;
        }
        return badgeCounts.get(code);
    }


    public void clearBadge(String code) {
        // Stores 0 instead of removing the key, so the code stays in the list sent by later
        // refreshes.
        badgeCounts.put(code, 0);
    }

    private List<String> getAppCodes() {
        // Copies the keys into a new list, so the list passed to the query is unaffected by later
        // map changes.
        List<String> codes = new ArrayList<>();

        for (String code : badgeCounts.keySet()) {
            codes.add(code);
        }
        return codes;
    }


    private void refreshBadges() {
        List<String> codes = getAppCodes();
        NavigatorAppServiceImpl kit = new NavigatorAppServiceImpl();
        // Counts change only inside the success callback; an error is just logged.
        kit.queryAppsBadge(codes, new BaseServiceCallBack() {
            @Override
            public void onError(BaseErrorMessage message) {
                handleError(message);
            }

            @Override
            public void onSuccess(Object obj) {
                NavigatorBadgeData data = (NavigatorBadgeData) obj;
                handleBadgeData(data);
            }


            public void handleError(BaseErrorMessage message) {
                if (message == null) {
                    return;
                }
                NavigatorLogUtil.logError(TAG, message.getErrorMsg());
            }

            public void handleBadgeData(NavigatorBadgeData data) {
                // A null or empty list leaves every existing count unchanged.
                if (data.appList == null || data.appList.size() <= 0) {
                    return;
                }
                for (NavigatorBadge item : data.appList) {
                    // Keyed by gatewayAppCode, not id; a returned code that is not yet in the map
                    // adds a new entry.
                    setBadge(item.gatewayAppCode, item.badge);
                }
            }


        });
    }


    /**
     * 如果希望在单例首次加载时不执行初始化操作
     * 则将初始化代码置于内部类中，等待使用时再进行初始化
     */
    static class NavigatorBadgeHolder {
        /**
         * Built when getInstance first touches the holder class; the JVM initializes a class only
         * once.
         */
        private static final NavigatorBadgeManager INSTANCE = new NavigatorBadgeManager();

        private NavigatorBadgeHolder() {
        }
    }

}
