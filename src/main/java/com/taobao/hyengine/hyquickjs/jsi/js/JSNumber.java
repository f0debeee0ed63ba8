/*
 * Holds a JavaScript number as either a Java int or a double. The constructor chooses which, or
 * for a wrapped handle its QuickJS tag does. Values built from Java have handle 0 until create
 * allocates the matching native int or float64.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * Corresponding to Number in QuickJS
 *
 */
public class JSNumber
        extends JSValue
{
    private int intValue = 0;
    private double doubleValue = 0;
    private boolean integer = false;

    /**
     * @hide
     */
    public JSNumber(
            double value
    ) {
        super();
        integer = false;
        doubleValue = value;
    }

    /**
     * @hide
     */
    public JSNumber(
            int value
    ) {
        super();
        integer = true;
        intValue = value;
    }

    /**
     * @hide
     */
    public JSNumber(
            JSContext context,
            long handle
    ) {
        super(context, handle);
        // A tag that is neither TAG_INT nor TAG_FLOAT64 leaves the defaults, so the number reads
        // as non-integer 0.0.
        int valueTag = QuickJS.getValueTag(getHandle());
        if(valueTag == TAG_INT) {
            integer = true;
            intValue = QuickJS.getValueInt(getHandle());
        } else if(valueTag == TAG_FLOAT64) {
            integer = false;
            doubleValue = QuickJS.getValueFloat64(getHandle());
        }
    }

    /**
     * @hide
     */
    public boolean isInt() {
        return integer;
    }

    /**
     * @hide
     */
    public double asDouble() {
        if(integer) return intValue;
        return doubleValue;
    }

    /**
     * @hide
     */
    public int asInt() {
        // Depends on how the value was stored, not on its size: new JSNumber(3.0) is not int and
        // throws here, while new JSNumber(3) returns 3.
        if(!integer) throw new RuntimeException("JSNumber is not integer");
        return intValue;
    }

    /**
     * @hide
     */
    @Override
    public void create(
            JSContext context
    ) {
        super.create(context);
        if(integer) {
            setHandle(QuickJS.createValueInt(context.getHandle(), intValue));
        } else {
            setHandle(QuickJS.createValueFloat64(context.getHandle(), doubleValue));
        }
    }

    /**
     * @hide
     */
    @Override
    public String toString() {
        // Prints 3 for new JSNumber(3) and 3.0 for new JSNumber(3.0).
        if(integer) return String.valueOf(intValue);
        return String.valueOf(doubleValue);
    }

}
