/*
 * Wraps a JavaScript object and gives typed access to its properties by string, JSString or
 * integer key. Values passed in are created in the given context when their handle is still 0.
 * Values read out are wrapped by JSValue.wrap into the matching subclass. The object also holds
 * one JSCallback on the Java side, which JSFunction uses to answer calls.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

/**
 * Corresponding to Object in JavaScript
 *
 */
public class JSObject extends JSValue {
    /**
     * @hide
     */
    public static final long PROP_NONE = 0;
    /**
     * @hide
     */
    public static final long PROP_FLAG_1 = 1;
    /**
     * @hide
     */
    public static final long PROP_FLAG_2 = 2;
    /**
     * @hide
     */
    public static final long PROP_FLAG_4 = 4;

    /**
     * Kept only in this Java object. The context arguments of getCallback and clearCallback are
     * ignored, and two wrappers over the same handle each have their own slot.
     */
    private JSCallback mCallBack = null;

    /**
     * @hide
     */
    public JSObject() {
        super();
    }

    /**
     * @hide
     */
    public JSObject(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSObject(JSValue value) {
        super(value.getContext(), value.getHandle());
    }

    /**
     * @hide
     */
    public boolean setProperty(
            JSContext context,
            JSValue key,
            JSValue val
    ) {
        // key must be a JSString, otherwise the cast throws ClassCastException; the same holds for
        // the JSValue form of getProperty.
        return setProperty(context, ((JSString) key).getStringValue(), val);
    }

    /**
     * @hide
     */
    public boolean setProperty(JSContext context, int index, JSValue val) {
        // As in the string-key form, a val not yet created in any context is created here.
        if (val.getHandle() == 0) {
            val.create(context);
        }
        return QuickJS.setValueProperty(
                context.getHandle(),
                getHandle(),
                index,
                val.getHandle()
        );
    }

    /**
     * @hide
     */
    public boolean setProperty(JSContext context, String key, JSValue val) {
        // A handle of 0 marks a value built on the Java side, such as new JSString("a"), that has
        // no native counterpart yet.
        if (val.getHandle() == 0) {
            val.create(context);
        }
        return QuickJS.setValueProperty(
                context.getHandle(),
                getHandle(),
                key,
                val.getHandle()
        );
    }

    /**
     * @hide
     */
    public JSValue getProperty(JSContext context, JSValue key) {
        return getProperty(context, ((JSString) key).getStringValue());
    }

    /**
     * @hide
     */
    public JSValue getProperty(JSContext context, int index) {
        long handle = QuickJS.getValueProperty(context.getHandle(), getHandle(), index);
        return JSValue.wrap(context, handle);
    }

    /**
     * @hide
     */
    public JSValue getProperty(JSContext context, String key) {
        // The handle returned here is handed to the wrapper, which frees it on delete(), in the
        // same way JSArray.length frees its own read of length directly.
        long handle = QuickJS.getValueProperty(context.getHandle(), getHandle(), key);
        return JSValue.wrap(context, handle);
    }

    /**
     * @hide
     */
    public JSArray getPropertyNames(JSContext context) {
        // The result is wrapped as a JSArray without checking its tag.
        long names = QuickJS.getValuePropertyNames(context.getHandle(), getHandle());
        return new JSArray(context, names);
    }

    /**
     * @hide
     */
    public JSEngine getEngine() {
        // Returns null for a value not yet bound to a context.
        if (getContext() == null) {
            return null;
        }
        return getContext().getEngine();
    }

    /**
     * @hide
     */
    public JSCallback getCallback(JSContext context) {
        return mCallBack;
    }

    /**
     * @hide
     */
    public boolean clearCallback(JSContext context) {
        mCallBack = null;
        return true;
    }

    /**
     * @hide
     */
    public void setCallback(JSCallback callback) {
        mCallBack = callback;
    }

}
