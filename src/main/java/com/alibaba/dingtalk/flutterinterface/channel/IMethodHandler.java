package com.alibaba.dingtalk.flutterinterface.channel;

/**
 * Flutter方法处理器
 *
 */
public interface IMethodHandler {

    /**
     * Flutter方法委托给客户端的处理
     * @param methodCall Flutter方法调用封装
     * @param result 处理结果包装
     */
    void onMethodCall(FlutterMethodCall methodCall, IResult result);
}
