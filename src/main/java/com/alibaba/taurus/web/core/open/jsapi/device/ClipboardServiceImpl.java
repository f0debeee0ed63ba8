/*
 * Blocks the clipboard JS APIs and long-press on web views when the flavor flag web_enable_copy is
 * false; when it is true, both API names are reported as not handled here. The constructor
 * registers a lifecycle listener only in the blocking case, and that listener disables long clicks
 * each time a page starts. While copying is disabled, the two API handlers fail with code 4 and
 * return true; otherwise they return false.
 */
package com.alibaba.taurus.web.core.open.jsapi.device;

import android.view.View;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.web.core.open.jsapi.lifecycle.WebLifeCycleService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

public class ClipboardServiceImpl implements JsApiService {
    private static final String logTag = "ClipboardServiceImpl";
    public static final String setClipboardApi = "setClipboard";
    public static final String getClipboardApi = "getClipboard";

    public ClipboardServiceImpl() {
        //如果不允许复制，不允许长按
        if (!FlavorConfigUtils.getBoolean(R.string.web_enable_copy, true)) {
            //注册长按拦截
            BundlePlatform.getService(WebLifeCycleService.class).addLifeCycleListener((s, jsApiContext) -> onLifecycleEvent(s, jsApiContext));
        } else {
            MpaasLogger.w(logTag, "webLifeCycleService is null");
        }
    }

    private static void onLifecycleEvent(String event, JsApiContext jsApiContext) {
        if ("h5PageStarted".equalsIgnoreCase(event)) {
            // Only the h5PageStarted event, matched ignoring case, touches the view; the context's
            // web view must be non-null at that point.
            View view = jsApiContext.getWebView().getView();
            if (null != view) {
                view.setLongClickable(false);
                // A long-click listener that returns true consumes the event, so a long press is
                // swallowed even if the view is made long-clickable again.
                view.setOnLongClickListener(v -> onViewLongClick(v));
            }
        }
    }

    private static boolean onViewLongClick(View v) {
        return true;
    }

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(setClipboardApi, getClipboardApi);
    }

    @Override
    public boolean process(String jsapi, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {

        // Switching on a null jsapi throws NullPointerException, so callers must pass a name.
        switch (jsapi) {
            case setClipboardApi:
                return handleSetClipboard(jsApiContext, jsApiCallBack);
            case getClipboardApi:
                return handleGetClipboard(jsApiContext, jsApiCallBack);
            default:
        }

        return false;
    }

    private boolean handleSetClipboard(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (!FlavorConfigUtils.getBoolean(R.string.web_enable_copy, true)) {
            if (null != jsApiCallBack) {
                jsApiCallBack.fail("4");
            }
            return true;
        }
        // false reports the call as not handled by this service.
        return false;
    }

    private boolean handleGetClipboard(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        if (!FlavorConfigUtils.getBoolean(R.string.web_enable_copy, true)) {
            if (null != jsApiCallBack) {
                jsApiCallBack.fail("4");
            }
            return true;
        }
        return false;
    }

}
