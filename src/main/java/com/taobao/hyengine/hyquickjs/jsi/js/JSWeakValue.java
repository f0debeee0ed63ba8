/*
 * Wraps a value handle as a weak reference, but getTarget always returns null and isAlive always
 * returns false, whatever the context.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * @hide
 */
public class JSWeakValue extends JSValue {

    /**
     * @hide
     */
    public JSWeakValue(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSValue getTarget(JSContext context) {
        return null;
    }

    /**
     * @hide
     */
    public boolean isAlive(JSContext context) {
        return false;
    }
}
