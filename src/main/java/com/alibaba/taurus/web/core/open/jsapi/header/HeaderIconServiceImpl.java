/*
 * Serves the setNavIcon JS API. It reads showIcon and iconIndex from the call and asks the page's
 * title bar to update its nav icon when that bar is a TaurusH5TitleView. If the icon is visible
 * afterwards, its click is tied to the same callback, so each tap reports success to the web page.
 * Missing params are answered with "2". A title bar of another type, or any exception, is answered
 * with "3". In every case the call counts as handled.
 */
package com.alibaba.taurus.web.core.open.jsapi.header;

import android.view.View;

import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.kit.widget.title.TaurusH5TitleView;

import java.util.Arrays;
import java.util.List;

/**
 * 类描述：客户端协助渲染的头部面板
 */
public class HeaderIconServiceImpl implements JsApiService {

    private static final String SET_NAV_ICON_API = "setNavIcon";

    /**
     * Registers the only API name this service answers.
     */
    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(SET_NAV_ICON_API);
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Any other api name returns false, which leaves the call unhandled.
        boolean isConsumed = false;
        if (SET_NAV_ICON_API.equals(api)) {
            isConsumed = handleSetNavIcon(jsApiContext, jsApiCallBack);
        }
        return isConsumed;
    }

    private boolean handleSetNavIcon(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        try {
            if (jsApiContext.getParams() == null) {
                jsApiCallBack.onSuccessString("2");
            } else {
                // fastjson's getBooleanValue and getIntValue fall back to false and 0 for absent
                // keys, so params of {} pass false and 0 to updateNavIcon.
                boolean iconType = jsApiContext.getParams().getBooleanValue("showIcon");
                int iconIndex = jsApiContext.getParams().getIntValue("iconIndex");
                if (jsApiContext.getH5Event().getH5page().getH5TitleBar() instanceof TaurusH5TitleView) {
                    TaurusH5TitleView titleBarView = (TaurusH5TitleView) jsApiContext.getH5Event().getH5page().getH5TitleBar();
                    if (titleBarView != null) {
                        titleBarView.updateNavIcon(iconType, iconIndex);
                        View rightBtn = titleBarView.getNavIconView();
                        // No answer is sent when the icon is updated; the web side hears back only
                        // when the icon is tapped. If the icon is not visible, the call gets no
                        // answer at all.
                        if (rightBtn.getVisibility() == View.VISIBLE) {
                            rightBtn.setOnClickListener(v -> onNavIconClicked(jsApiCallBack, v));

                        }
                    }
                } else {
                    jsApiCallBack.onSuccessString("3");
                    MpaasLogger.logError(SET_NAV_ICON_API, "can not find H5titleViewProvider.class");
                }
            }
        }catch (Exception e){
            jsApiCallBack.onSuccessString("3");
            MpaasLogger.logError(SET_NAV_ICON_API, "can not find H5titleViewProvider.class");
        }

        // Always true: the API counts as handled even when it answered with an error code, or did
        // not answer.
        return true;
    }

    /**
     * Each tap reports success with no data through the callback captured when the icon was set.
     */
    private static void onNavIconClicked(JsApiCallBack jsApiCallBack, View v) {
        jsApiCallBack.onSuccess(null);
    }
}
