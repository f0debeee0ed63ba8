/*
 * Single-method callback receiving the H5 pay result model, as taken by DTPayTask.payH5Order.
 */
package com.alibaba.android.dingtalk.alipayinterface;

public interface DTH5PayCallback {
    void onH5PayResult(DTH5PayResultModel resultModel);
}
