package com.alibaba.android.dingtalk.alipayinterface.mybank;

import android.content.Context;

/**
 * 服务提供方需要实现的依赖接口
 */
public interface DTIDependents {
    /**
     * 获取session id
     */
    String getSessionId();

    /**
     * 打开指定的url
     *
     * @param context 打开页面的上下文
     * @param url 要打开的url
     */
    void openPage(Context context, String url);
}
