/*
 * Contract for hosting named web pages inside Android activities. A page is addressed by activity
 * plus page name and goes through start, resume, pause and finish calls, with a Bundle variant for
 * each. Deprecated twins address pages by Context or by URL instead. Events reach a page either
 * through its View or through its URL, and results come back through a WebCallBack. JS API
 * interceptors, JS API services and an activity-result listener can be registered on the service.
 */
package com.alibaba.taurus.web.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.jsapi.JsApiInterceptor;
import com.alibaba.taurus.web.jsapi.JsApiService;

public interface WebService {

    /**
     * Returns a View for the named page inside the given activity; isStateless is passed to the
     * implementation unchanged.
     */
    View createView(Activity activity, String name, boolean isStateless);


    void startPage(Activity activity, String pageName);

    /**
     * @param pageBundle 页面启动参数
     */
    void startPageWithBundle(Activity activity, String pageName, Bundle pageBundle);

    void finishPage(Activity activity, String pageName);

    /**
     * @param pageBundle 页面关闭参数
     */
    void finishPageWithBundle(Activity activity, String pageName, Bundle pageBundle);

    /**
     * Looks a page's View up by activity and page name, the same key the lifecycle methods use.
     */
    View getPageView(Activity activity, String pageName);

    /**
     * @param pageBundle 页面恢复参数
     */
    void resumePage(Activity activity, String pageName, Bundle pageBundle);

    /**
     * @param pageBundle 页面暂停参数
     */
    void pausePage(Activity activity, String pageName, Bundle pageBundle);

    /**
     * Addresses the page by its View rather than by its name, and passes eventName and actionName
     * separately with the JSON args.
     */
    void sendEvent(View view, String eventName, String actionName, JSONObject args, WebCallBack callback);


    @Deprecated
    void startPageLegacy(Context context, String pageName);

    @Deprecated
    void startPageLegacyWithBundle(Context context, String pageName, Bundle pageBundle);

    @Deprecated
    void finishPageLegacy(Context context, String pageName);

    @Deprecated
    void finishPageLegacyWithBundle(Context context, String pageName, Bundle pageBundle);

    @Deprecated
    void resumePageLegacy(Context context, String pageName, Bundle pageBundle);

    @Deprecated
    void pausePageLegacy(Context context, String pageName, Bundle pageBundle);

    /**
     * 释放当前WebService资源
     */
    void release();

    /**
     * Interceptor and service registration both take a single item per call, so a caller adds
     * several by calling repeatedly.
     */
    void addJsApiInterceptor(JsApiInterceptor interceptor);

    void addJsApiService(JsApiService service);

    /**
     * 给webview activity 添加onactivityresult监听器
     */
    void setActivityResultListener(TaurusOnH5ActivityResult listener);


    @Deprecated
    void openUrl(String pageUrl);

    @Deprecated
    void openUrlWithBundle(String pageUrl, Bundle pageBundle);

    @Deprecated
    void closeUrl(String pageUrl);

    @Deprecated
    void closeUrlWithBundle(String pageUrl, Bundle pageBundle);

    @Deprecated
    void resumeUrl(String pageUrl, Bundle pageBundle);

    @Deprecated
    void pauseUrl(String pageUrl, Bundle pageBundle);

    /**
     * Both URL event methods take identical parameters, a target URL, event name, JSON args and a
     * callback.
     */
    void sendUrlEvent(String pageUrl, String eventName, JSONObject args, WebCallBack callback);

    void sendUrlEventWithCallBack(String pageUrl, String eventName, JSONObject args, WebCallBack callback);
}
