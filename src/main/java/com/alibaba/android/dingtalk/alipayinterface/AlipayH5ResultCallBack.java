package com.alibaba.android.dingtalk.alipayinterface;

/** Told of the outcome of a payment that a web page started (PayInterface.payInterceptorWithUrl). */
public interface AlipayH5ResultCallBack {
}
