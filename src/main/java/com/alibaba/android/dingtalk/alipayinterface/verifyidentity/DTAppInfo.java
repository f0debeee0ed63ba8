package com.alibaba.android.dingtalk.alipayinterface.verifyidentity;

/** What the identity check is told of the app (ZolozInterface.getAppInfo). */
public class DTAppInfo {
}
