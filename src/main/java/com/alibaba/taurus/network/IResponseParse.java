/*
 * Turns a response string, read with its API description, into a result.
 */
package com.alibaba.taurus.network;

public interface IResponseParse {

    /**
     * 将response字符串解析为结果
     */
    IResult parse(IApi api, String json);
}
