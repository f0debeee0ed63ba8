package com.taobao.hyengine.hyquickjs.jsi.js;

/**
 * @hide
 */
public interface Deletable {

    /**
     * @hide
     */
    void delete();
}
