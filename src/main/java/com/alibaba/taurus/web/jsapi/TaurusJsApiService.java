/*
 * Adds empty init and release hooks for subclasses; the JsApiService methods stay abstract.
 */
package com.alibaba.taurus.web.jsapi;

public abstract class TaurusJsApiService implements JsApiService {
    /**
     * 服务初始化方法
     */
    public void onInit() {
    }

    /**
     * 服务释放方法
     */
    public void onRelease() {

    }
}
