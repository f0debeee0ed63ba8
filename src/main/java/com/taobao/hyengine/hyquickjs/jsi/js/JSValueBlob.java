/*
 * Wraps a value handle as a blob, but getBlob returns null for any context.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * @hide
 */
public class JSValueBlob extends JSValue {

    /**
     * @hide
     */
    public JSValueBlob(
            JSContext context,
            long handle
    ) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSValue getBlob(JSContext context) {
        return null;
    }
}
