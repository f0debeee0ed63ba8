/*
 * Represents JavaScript undefined or null with one flag, which defaults to undefined. newUndefined
 * and newNull give unbound values with handle 0, and create allocates the matching native value.
 * Wrapping a handle reads the flag from its tag.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Corresponding to undefined or null in QuickJS
 *
 * @hide
 */
public class JSVoid extends JSValue {

    private boolean undefined = true;

    /**
     * @hide
     */
    public JSVoid() {
        super();
    }

    /**
     * @hide
     */
    public JSVoid(JSContext context, long handle) {
        super(context, handle);
        // tag 3 is undefined
        if (QuickJS.getValueTag(handle) != TAG_3) {
            undefined = false;
        }
    }

    /**
     * @hide
     */
    public JSVoid(boolean undefined) {
        super();
        this.undefined = undefined;
    }

    /**
     * @hide
     */
    public boolean isUndefined()
    {
        // isUndefined and isNull always return opposite values.
        return undefined;
    }

    /**
     * @hide
     */
    public boolean isNull()
    {
        return !undefined;
    }

    /**
     * @hide
     */
    public static JSVoid newUndefined()
    {
        return new JSVoid(true);
    }

    /**
     * @hide
     */
    public static JSVoid newNull() {
        return new JSVoid(false);
    }

    /**
     * @hide
     */
    @Override
    public void create(
            JSContext context
    ) {
        super.create(context);
        if(undefined) {
            setHandle(QuickJS.createValueUndefined(context.getHandle()));
        } else {
            setHandle(QuickJS.createValueNull(context.getHandle()));
        }
    }
}
