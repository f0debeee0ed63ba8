/*
 * Callback a handler supplies to do the work for one Dart method call and answer it through the
 * given result.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public interface MethodCallListener {

    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
