/*
 * Wraps a QuickJS boolean, which getBoolean reads back from the handle.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Corresponding to Bool in QuickJS
 *
 * @hide
 */
public class JSBoolean extends JSValue {

    /**
     * @hide
     */
    public JSBoolean(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSBoolean(boolean value) {
        // The native value is made at once with context handle 0 and no JSContext, so this
        // object's context stays null and delete() returns at its first check.
        super(QuickJS.createValueBoolean(0L, value));
    }

    /**
     * @hide
     */
    public boolean getBoolean() {
        return QuickJS.getValueBoolean(getHandle());
    }

    /**
     * @hide
     */
    public static JSBoolean trueValue() {
        // Each of trueValue, falseValue and of builds a new instance on every call.
        return new JSBoolean(true);
    }

    /**
     * @hide
     */
    public static JSBoolean falseValue() {
        return new JSBoolean(false);
    }

    /**
     * @hide
     */
    public static JSBoolean of(boolean value) {
        return new JSBoolean(value);
    }

}
