/*
 * Wraps a JavaScript string that comes either from a Java String, kept in value, or from a native
 * handle. getStringValue prefers the Java string and reads the native one only when value is null,
 * which needs a context. create allocates a native string from value.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Corresponding to String in JavaScript
 *
 * @hide
 */
public class JSString extends JSValue {

    private String value = null;

    /**
     * @hide
     */
    public JSString(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSString(String str) {
        super();
        value = str;
    }

    /**
     * @hide
     */
    public String getStringValue() {
        if(value != null) return value;
        return QuickJS.getValueString(getContext().getHandle(), getHandle());
    }

    /**
     * @hide
     */
    @Override
    public void create(JSContext context) {
        super.create(context);
        setHandle(QuickJS.createValueString(context.getHandle(), value));
    }

    /**
     * @hide
     */
    @Override
    public String toString() {
        return getStringValue();
    }

    /**
     * @hide
     */
    @Override
    public String getString(JSContext context) {
        // Ignores the context argument and uses this value's own.
        return getStringValue();
    }
}
