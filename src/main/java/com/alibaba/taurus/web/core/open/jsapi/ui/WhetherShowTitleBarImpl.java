/*
 * Handles three page APIs: showTitlebar and hideTitlebar change the visibility of the H5 page's
 * title bar content view, and closePage re-sends the incoming H5 event as a "popWindow" action
 * through the page bridge. process returns false when the name is empty or the context or callback
 * is null. Once a known name is dispatched, process returns true whatever the helper's own result.
 */
package com.alibaba.taurus.web.core.open.jsapi.ui;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.taurus.web.core.provider.TaurusOnKeyDownProvider;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alipay.mobile.h5container.api.H5Event;

import java.util.ArrayList;
import java.util.List;

public class WhetherShowTitleBarImpl implements JsApiService {

    private static final String SHOW_TITLEBAR_API = "showTitlebar";
    private static final String HIDE_TITLEBAR_API = "hideTitlebar";
    private static final String CLOSE_PAGE_API = "closePage";

    @Override
    public List<String> getApiNameList() {
        List<String> apiNameList = new ArrayList<>();
        apiNameList.add(SHOW_TITLEBAR_API);
        apiNameList.add(HIDE_TITLEBAR_API);
        apiNameList.add(CLOSE_PAGE_API);
        return apiNameList;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // A null callback is rejected up front because setTitleBarVisible reports errors through
        // it.
        if (TextUtils.isEmpty(apiName) || context == null || callBack == null) {
            return false;
        }

        switch (apiName) {
            case CLOSE_PAGE_API:
                closePage(context, callBack);
                return true;
            case SHOW_TITLEBAR_API:
                setTitleBarVisible(context, true, callBack);
                return true;
            case HIDE_TITLEBAR_API:
                setTitleBarVisible(context, false, callBack);
                return true;
            default:
                return false;
        }
    }

    private boolean closePage(JsApiContext context, JsApiCallBack callBack) {
        // The incoming event object is reused: its action is overwritten with popWindow and then
        // sent through the bridge of that event's own page.
        H5Event event = context.getH5Event();
        event.setAction("popWindow");
        context.getH5Event().getH5page().getBridge().sendToNative(event);

        // The page URL is cleared through TaurusOnKeyDownProvider only on synchronous calls;
        // asynchronous calls skip it.
        if (!context.getAsync()) {
            TaurusOnKeyDownProvider.removeUrl(context.getUrl());
        }
        return true;
    }

    private boolean setTitleBarVisible(JsApiContext context, boolean visible, JsApiCallBack callBack) {
        // Each link of the chain from event to content view is checked, and if any is null the
        // call ends with error 3.
        if (context.getH5Event() != null && context.getH5Event().getH5page() != null &&
                context.getH5Event().getH5page().getH5TitleBar() != null && context.getH5Event().getH5page().getH5TitleBar().getContentView() != null) {
            if (visible) {
                context.getH5Event().getH5page().getH5TitleBar().getContentView().setVisibility(View.VISIBLE);
            } else {
                // GONE also removes the bar from layout, so it takes up no space, unlike
                // INVISIBLE.
                context.getH5Event().getH5page().getH5TitleBar().getContentView().setVisibility(View.GONE);
            }
            return true;
        }
        callBack.onError("3");
        return false;
    }
}
