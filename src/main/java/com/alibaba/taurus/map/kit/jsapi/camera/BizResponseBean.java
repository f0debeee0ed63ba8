/*
 * Generic business reply: success flag, response code, message and payload.
 */
package com.alibaba.taurus.map.kit.jsapi.camera;

public class BizResponseBean<T> {
    public boolean success;
    public String responseCode;
    public String responseMessage;
    public T data;
}
