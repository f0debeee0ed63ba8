package com.alibaba.taurus.web.core.open.jsapi.lifecycle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the container's page lifecycle events as JS API actions and hands each to the
 * listeners. It registers itself as WebLifeCycleService when created, so services built after it
 * in the same basket can listen. It never consumes an event: the container goes on handling it.
 */
public class WebLifeCycleServiceImpl implements JsApiService, WebLifeCycleService {
    public static final String H5_PAGE_START = "h5PageStart";
    public static final String H5_PAGE_STARTED = "h5PageStarted";
    public static final String H5_PAGE_FINISHED = "h5PageFinished";
    public static final String H5_PAGE_CLOSE = "h5PageClose";

    private final List<WebLifeCycleListener> listeners = new CopyOnWriteArrayList<>();

    public WebLifeCycleServiceImpl() {
        BundlePlatform.registerService(WebLifeCycleService.class, this);
    }

    @Override
    public void addLifeCycleListener(WebLifeCycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(H5_PAGE_START, H5_PAGE_STARTED, H5_PAGE_FINISHED, H5_PAGE_CLOSE);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        for (WebLifeCycleListener listener : listeners) {
            listener.onLifeCycleChange(apiName, context);
        }
        return false;
    }
}
