/*
 * Fallback handler that answers every call with channel error code 3 and no message, whatever the
 * call contains.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel.handler;

import com.alibaba.dingtalk.flutterimpl.platform.channel.AbsMethodCallHandler;
import com.alibaba.dingtalk.flutterimpl.platform.channel.MethodCallListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DefaultMethodCallHandler extends AbsMethodCallHandler {

    private final static String TAG = "DefaultMethodCallHandler";

    @Override
    public MethodCallListener getListener() {
        return new MethodCallListener() {
            @Override
            public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                // 没有任何的channel，触发错误
                sendError(result, 3, null);
            }
        };
    }

    @Override
    public String getMethodName() {
        // Fixed name this handler reports through getMethodName.
        return "default_error_channel_method";
    }
}
