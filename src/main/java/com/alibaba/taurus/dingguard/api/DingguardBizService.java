/*
 * Contract for a page-security service: lifecycle calls, URL allow checks and mapping, page
 * display, per-Activity attach, detach and view binding, container listeners, event reporting and
 * logging, and switches for enable, debug and mode. The constants 0 to 3 name its status values:
 * idle, active, paused and closed.
 */
package com.alibaba.taurus.dingguard.api;

import android.app.Activity;
import android.view.View;

public interface DingguardBizService {

    //完成服务的初始化
    void reset();

    //服务停止
    void stop();

    //服务的重设
    void refresh();

    //完成服务的终止
    void destroy();

    //是否可用某个资源URL
    boolean isAllowed(String url);

    //映射资源URL
    String resolveUrl(String url);

    //基于资源URL进行跳转
    void showPage(Activity context, String url, int flag);


    void attachActivity(Activity context);


    void detachActivity(Activity context);


    void bindView(Activity context, View container, String url);

    void removeContainerListener(IContainerListener container);

    void addContainerListener(IContainerListener container);

    void reportEvent(String moduleName, String eventName, String contentValue);
    void logEvent(String categoryName, String tag, String msg);

    void setEnabled(boolean state);

    void setDebug(boolean state);

    void setMode(int mode);

    String encodeValue(String token);


    //服务未初始化
    int statusIdle    = 0;
    //服务激活
    int statusActive  = 1;
    //服务暂停
    int statusPaused  = 2;
    //服务关闭
    int statusClosed  = 3;

}
