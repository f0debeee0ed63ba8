/*
 * Contract for a WebView wrapper. init supplies a Context and a callback, and pages then load
 * through loadUrl2. Events go out through sendEvent, which takes a target URL, a JSON payload and
 * a WebCallBack. The wrapper also exposes back-navigation, load progress and pause. The string
 * constants name lifecycle events (resume, pause, backbutton) and work-event keys.
 */
package com.alibaba.taurus.web.workbench;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.callback.WebCallBack;

public interface WebViewProxy {
    String EVENT_RESUME = "resume";
    String EVENT_PAUSE = "pause";
    String EVENT_BACK_BUTTON = "backbutton";
    String EVENT_SEND_WORK_EVENT = "sendWorkEvent";
    String EVENT_SEND_WORK_URL = "sendWorkUrl";
    String EVENT_SEND_WORK_NAME = "sendWorkName";
    String EVENT_SEND_WORK_DATA = "sendWorkData";

    /**
     * 初始化WebViewProxy
     */
    void init(Context context, WebViewProxyCallBack callback);

    void setOnScrollChangeListener(OnScrollChangeListener listener);

    void setWebViewClient2(WebViewClientProxy webViewClient);

    void loadUrl2(String url);

    /**
     * Takes both an event name and a URL, so one proxy can address events to a specific page.
     */
    void sendEvent(final String eventName, String url, final JSONObject data, final WebCallBack callback);

    /**
     * 是否可以返回上一页
     */
    boolean canGoBack2();

    /**
     * 获取当前Webview加载进度
     */
    int getProgress();

    /**
     * 给页面发送 onPause
     */
    void pause();
}
