/*
 * Base wrapper that pairs a QuickJS value handle with the JSContext it lives in; a handle of 0
 * means no native value exists yet. Java-built values start unbound, and create binds them to a
 * context: subclasses call super.create first and then allocate the handle. wrap turns a handle
 * coming out of QuickJS into the matching subclass by its tag. delete frees the handle once and
 * leaves the wrapper unbound. The is* checks test the Java class, so they follow what wrap or the
 * constructor chose.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * @hide
 */

public class JSValue implements Deletable {

    /**
     * @hide
     */
    public static final int TAG_INT = 0;
    /**
     * @hide
     */
    public static final int TAG_BOOL = 1;
    /**
     * @hide
     */
    public static final int TAG_FLAG_2 = 2;
    /**
     * @hide
     */
    public static final int TAG_FLAG_4 = 4;

    /**
     * @hide
     */
    public static final int MODE_NONE = 0;
    /**
     * @hide
     */
    public static final int MODE_SET = 1;

    /**
     * @hide
     */
    public static final int TAG_NEG_11 = -11;
    /**
     * @hide
     */
    public static final int TAG_NEG_10 = -10;
    /**
     * @hide
     */
    public static final int TAG_NEG_9 = -9;
    /**
     * @hide
     */
    public static final int TAG_NEG_8 = -8;
    /**
     * @hide
     */
    public static final int TAG_STRING = -7;
    /**
     * @hide
     */
    public static final int TAG_OBJECT = -1;
    /**
     * @hide
     */
    public static final int TAG_0 = 0;
    /**
     * @hide
     */
    public static final int TAG_1 = 1;
    /**
     * @hide
     */
    public static final int TAG_2 = 2;
    /**
     * @hide
     */
    public static final int TAG_3 = 3;
    /**
     * @hide
     */
    public static final int TAG_4 = 4;
    /**
     * @hide
     */
    public static final int TAG_5 = 5;
    /**
     * @hide
     */
    public static final int TAG_6 = 6;
    /**
     * @hide
     */
    public static final int TAG_FLOAT64 = 7;

    /**
     * Null until a context constructor, create or setContext sets it; delete() does nothing while
     * it is null.
     */
    private JSContext context = null;
    private long handle = 0;

    /**
     * @hide
     */
    public JSValue() {
    }

    /**
     * @hide
     */
    public JSValue(long handle) {
        this.handle = handle;
    }

    /**
     * @hide
     */
    public JSValue(JSContext context, long handle) {
        this.context = context;
        this.handle = handle;
    }

    /**
     * @hide
     */
    public static JSValue wrap(JSContext context, long handle) {
        JSValue value;
        // Reads the tag once and picks the class. For objects, arrays are tested before functions,
        // and anything else becomes a plain JSObject.
        switch (QuickJS.getValueTag(handle)) {
            case TAG_INT:
                value = new JSNumber(context, handle);
                break;
            case TAG_STRING:
                value = new JSString(context, handle);
                break;
            case TAG_FLOAT64:
                value = new JSNumber(context, handle);
                break;
            case TAG_OBJECT:
                if (QuickJS.isValueArray(context.getHandle(), handle)) {
                    value = new JSArray(context, handle);
                } else if (QuickJS.isValueFunction(context.getHandle(), handle)) {
                    value = new JSFunction(context, handle);
                } else {
                    value = new JSObject(context, handle);
                }
                break;
            case TAG_BOOL:
                value = new JSBoolean(context, handle);
                break;
            // null and undefined
            case TAG_2:
            case TAG_3:
                value = new JSVoid(context, handle);
                break;
            default:
                // An unlisted tag gives a fresh undefined with handle 0. The incoming handle is
                // destroyed and not kept in the result.
                QuickJS.destroyValue(context.getHandle(), handle);
                value = JSVoid.newUndefined();
                value.setContext(context);
                break;
        }
        return value;
    }

    /**
     * @hide
     */
    public static JSValue fromHandle(JSContext context, long handle) {
        return wrap(context, handle);
    }

    /**
     * @hide
     */
    public boolean isBoolean() {
        return this instanceof JSBoolean;
    }

    /**
     * @hide
     */
    public boolean isNumber() {
        return this instanceof JSNumber;
    }

    /**
     * @hide
     */
    public boolean isNumeric() {
        return this instanceof JSNumber;
    }

    /**
     * @hide
     */
    public boolean isString() {
        return this instanceof JSString;
    }

    /**
     * @hide
     */
    public boolean isVoid() {
        return this instanceof JSVoid;
    }

    /**
     * @hide
     */
    public boolean isObject() {
        // True for JSArray and JSFunction too, since both extend JSObject.
        return this instanceof JSObject;
    }

    /**
     * @hide
     */
    public boolean isFunction() {
        return this instanceof JSFunction;
    }

    /**
     * @hide
     */
    public boolean isArray() {
        return this instanceof JSArray;
    }

    /**
     * @hide
     */
    public boolean isNumberType() {
        return this instanceof JSNumber;
    }

    /**
     * @hide
     */
    public boolean isBooleanType() {
        return isBoolean();
    }

    /**
     * @hide
     */
    public boolean isStringType() {
        return isString();
    }

    /**
     * @hide
     */
    public JSObject toObject() {
        // The new JSObject shares this handle instead of copying it, whatever the actual type, so
        // delete only one of the two.
        return new JSObject(context, handle);
    }

    /**
     * @hide
     */
    public String getString(JSContext context) {
        return QuickJS.getValueString(context.getHandle(), getHandle());
    }

    /**
     * @hide
     */
    public JSContext getContext() {
        return context;
    }

    /**
     * @hide
     */
    public void setContext(JSContext context) {
        this.context = context;
    }

    /**
     * @hide
     */
    public void attachContext(JSContext context) {
        setContext(context);
    }

    /**
     * @hide
     */
    public long getHandle() {
        return handle;
    }

    /**
     * @hide
     */
    public void setHandle(long handle) {
        this.handle = handle;
    }

    /**
     * Skipped when unbound or when the context is already destroyed, and in those cases the handle
     * is kept as it is. Otherwise the native value is destroyed and both handle and context are
     * reset, so a second call returns at the first check.
     */
    @Override
    /**
     * @hide
     */
    public void delete() {
        if (context == null) {
            return;
        }
        if (context.isDestroyed()) {
            return;
        }
        if (handle != 0) {
            QuickJS.destroyValue(context.getHandle(), handle);
            handle = 0;
        }
        context = null;
    }

    /**
     * @hide
     */
    public void release() {
        // Same as delete here; JSCallback overrides this with an empty body.
        delete();
    }

    /**
     * @hide
     */
    public void create(JSContext context) throws RuntimeException {
        // Binds only the context. The base class allocates nothing, so a plain JSValue keeps
        // handle 0 after create.
        this.context = context;
    }
}
