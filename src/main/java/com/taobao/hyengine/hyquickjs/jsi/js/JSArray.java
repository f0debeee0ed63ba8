/*
 * Wraps a QuickJS array, which is either made fresh, adopted from an existing handle, or prefilled
 * with undefined entries.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Corresponding to Array in JavaScript
 *
 * @hide
 */
public class JSArray extends JSObject {
    /**
     * @hide
     */
    public JSArray(JSContext context) {
        super(context, QuickJS.createValueArray(context.getHandle()));
    }

    /**
     * @hide
     */
    public JSArray(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSArray(JSContext context, int size) {
        super(context, QuickJS.createValueArray(context.getHandle()));
        // For size 3, indices 0, 1 and 2 each get a new undefined value, and its wrapper is
        // deleted right after the set; a size of 0 or less leaves the array empty.
        for (int i = 0; i < size; i++) {
            JSValue value = JSVoid.newUndefined();
            value.create(context);
            QuickJS.setValueProperty(context.getHandle(), getHandle(), i, value.getHandle());
            value.delete();
        }
    }

    /**
     * @hide
     */
    public int length(JSContext context) {
        // Reads the length property into a temporary handle, converts it to int, and destroys that
        // handle before returning.
        long handle = QuickJS.getValueProperty(context.getHandle(), getHandle(), "length");
        int size = QuickJS.getValueInt(handle);
        QuickJS.destroyValue(context.getHandle(), handle);
        return size;
    }

}
