/*
 * Builds an IShareInterceptor for the Context passed to createInterceptor.
 */
package com.alibaba.dingtalk.runtimebase.share;

import android.content.Context;

public interface IShareInterceptorPlugin {
    public IShareInterceptor createInterceptor(Context context);
}
