/*
 * Defines the hooks a native-backed value can answer: indexed and named property access, key
 * listing, flags, calls and construction. Each hook here is a default that returns null, 0 or
 * false, or does nothing, so a subclass overrides only the ones it needs. JSFunction.call forwards
 * its Arguments to call on the callback it holds. release is overridden with an empty body, so
 * unlike JSValue.release it does not delete the handle; delete() still does.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * @hide
 */
public class JSCallback extends JSValue {

    /**
     * Leaves context null and handle 0, since a callback needs no native value of its own to be
     * stored in a JSFunction.
     */
    public JSCallback() {
        super();
    }

    /**
     * @hide
     */
    public JSCallback(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSValue getIndexed(JSContext context, JSValue thisArg, int index) {
        return null;
    }

    /**
     * @hide
     */
    public JSValue setIndexed(JSContext context, JSValue thisArg, int index, JSValue value) {
        return null;
    }

    /**
     * @hide
     */
    public JSValue getProperty(JSContext context, JSValue thisArg, String key) {
        return null;
    }

    /**
     * @hide
     */
    public JSValue call(Arguments args) {
        return null;
    }

    /**
     * @hide
     */
    public void setProperty(JSContext context, JSValue thisArg, String key, JSValue value) {
    }

    /**
     * @hide
     */
    public JSValue[] getKeys(JSContext context, JSValue thisArg) {
        return null;
    }

    /**
     * @hide
     */
    public int getIndexedFlags(JSContext context, JSValue thisArg, int index) {
        return 0;
    }

    /**
     * @hide
     */
    public JSValue deleteProperty(JSContext context, JSValue thisArg, String key) {
        return null;
    }

    /**
     * @hide
     */
    public JSValue defineProperty(JSContext context, JSValue thisArg, String key, JSValue value) {
        return null;
    }

    /**
     * @hide
     */
    public JSValue construct(Arguments args) {
        return null;
    }

    /**
     * @hide
     */
    public String getClassName() {
        return null;
    }

    /**
     * @hide
     */
    public JSValue[] getOwnKeys(JSContext context, JSValue thisArg) {
        return null;
    }

    /**
     * @hide
     */
    public int getPropertyFlags(JSContext context, JSValue thisArg, String key) {
        return 0;
    }

    /**
     * @hide
     */
    public void release() {
    }

    /**
     * @hide
     */
    public boolean hasIndexed(JSContext context, JSValue thisArg, int index) {
        return false;
    }

    /**
     * @hide
     */
    public boolean hasProperty(JSContext context, JSValue thisArg, String key) {
        return false;
    }
}
