package com.alibaba.android.dingtalk.alipayinterface.zoloz;

/** The outcome of a face check, as DTZIMCallback.handleResponse is handed it. */
public class DTZIMResponse {
}
