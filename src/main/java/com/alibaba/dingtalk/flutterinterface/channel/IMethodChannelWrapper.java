/*
 * Abstracts a method channel: a handler receives incoming calls, and outgoing calls are sent
 * either without a reply or with an IResult callback.
 */
package com.alibaba.dingtalk.flutterinterface.channel;

/**
 * MethodChannel包装
 *
 */
public interface IMethodChannelWrapper {

    void setMethodHandler(IMethodHandler methodHandler);

    void invokeMethod(String methodName, Object arguments);

    void invokeMethodWithResult(final String methodName, final Object arguments, final IResult result);
}
