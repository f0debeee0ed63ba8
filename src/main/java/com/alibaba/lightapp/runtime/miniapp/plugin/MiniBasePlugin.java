package com.alibaba.lightapp.runtime.miniapp.plugin;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5EventFilter;

/**
 * The base of the mini app JS-API plug-ins: it registers no action and handles no event, so a
 * subclass adds its actions in onPrepare and leaves the rest to this class.
 */
public class MiniBasePlugin {

    public void onPrepare(H5EventFilter filter) {
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
}
