package com.alibaba.dingtalk.flutterinterface.channel;

/**
 * 方法调用结果包装
 *
 */
public interface IResult {

    /**
     * 把Flutter的方法调用结果异步回调
     * @param result 回调结果
     */
    void success(Object result);

    /**
     * 方法调用成功，没有调用结果
     */
    void success();

    /**
     * 方法调用错误结果
     */
    void error(String code, String message, Object details);

}
