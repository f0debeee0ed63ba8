/*
 * Abstract Alipay pay task built from an Activity. Order info can be fetched from a pay URL and
 * then paid directly, paid as an H5 order through DTH5PayCallback, or turned into pay params. The
 * base constructor keeps no reference to the Activity.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;

import java.util.Map;

public abstract class DTPayTask {

    public DTPayTask(Activity activity) {
    }

    public abstract String getOrderInfo();

    public abstract String fetchOrderInfo(String payUrl);

    public abstract String payOrder(String orderInfo, boolean showLoading);

    public abstract boolean payH5Order(String orderInfo, boolean showLoading, DTH5PayCallback h5PayCallback);

    public abstract Map<String, String> queryPayParams(String orderInfo, boolean showLoading);
}
