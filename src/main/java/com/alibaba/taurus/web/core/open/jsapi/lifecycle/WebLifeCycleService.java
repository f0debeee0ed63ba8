package com.alibaba.taurus.web.core.open.jsapi.lifecycle;

import com.alibaba.taurus.web.jsapi.JsApiContext;

/**
 * Tells listeners about the page lifecycle events of the H5 container (h5PageStart,
 * h5PageFinished, h5PageClose, ...).
 */
public interface WebLifeCycleService {

    void addLifeCycleListener(WebLifeCycleListener listener);

    interface WebLifeCycleListener {
        void onLifeCycleChange(String action, JsApiContext context);
    }
}
