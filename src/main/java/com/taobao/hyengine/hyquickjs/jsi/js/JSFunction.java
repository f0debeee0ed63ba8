/*
 * Wraps a JavaScript function that either already exists in QuickJS or is created here and backed
 * by a Java JSCallback. A created function keeps its name in Java and its callback in the
 * inherited JSObject slot. call hands Arguments to that callback, while invoke goes the other way:
 * it runs the QuickJS function with a receiver and arguments and wraps the result.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.lang.reflect.Type;

/**
 * Corresponding to Function in JavaScript
 *
 */
public class JSFunction extends JSObject {
    private String name = null;
    private boolean persistent = false;

    /**
     * @hide
     */
    public JSFunction(JSContext context, long handle) {
        super(context, handle);
    }

    /**
     * @hide
     */
    public JSFunction(JSContext context, JSCallback callback, String functionName) {
        setContext(context);
        // Passes the context, this instance, the method name onCallFunction and a JNI descriptor
        // for a method that takes Arguments and returns JSValue, along with the matching Java
        // return and parameter types. The name and callback are set only after the native function
        // exists.
        setHandle(QuickJS.createValueFunction(
                context.getHandle(),
                context,
                this,
                "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[]{Arguments.class}, false));
        name = functionName;
        setCallback(callback);
    }

    /**
     * @hide
     */
    public JSFunction(
            JSContext context,
            JSCallback callback,
            String functionName,
            boolean persistent
    ) {
        setContext(context);
        setHandle(QuickJS.createValueFunction(
                context.getHandle(),
                context,
                this,
                "onCallFunction",
                "(Lcom/taobao/hyengine/hyquickjs/jsi/js/Arguments;)Lcom/taobao/hyengine/hyquickjs/jsi/js/JSValue;",
                JSValue.class, new Type[]{Arguments.class}, false));
        name = functionName;
        this.persistent = persistent;
        setCallback(callback);
    }

    /**
     * @hide
     */
    public JSFunction(JSValue value) {
        // Shares the handle and context of value rather than making a new one, so only one of the
        // two wrappers should be deleted.
        super(value.getContext(), value.getHandle());
    }

    /**
     * @hide
     */
    public JSValue call(Arguments args) {
        // Needs a callback set through a constructor or setCallback; with none, getCallback
        // returns null and this throws NullPointerException.
        return getCallback(getContext()).call(args);
    }

    /**
     * @hide
     */
    public JSValue invoke(
            JSContext context,
            JSValue thiz,
            JSValue[] args
    ) throws RuntimeException {
        long[] argv;
        if (context.isDestroyed()) {
            throw new RuntimeException("JSContext disposed");
        }
        // Any argument not yet bound to a context is created in this one first, so plain Java
        // values such as new JSNumber(1) can be passed, and a null array sends zero arguments.
        // thiz must be non-null because its handle is read.
        if (args != null) {
            argv = new long[args.length];
            for (int i = 0; i < args.length; i++) {
                if (args[i].getContext() == null) {
                    args[i].create(context);
                }
                argv[i] = args[i].getHandle();
            }
        } else {
            argv = new long[0];
        }
        return JSValue.wrap(context, QuickJS.invokeValueFunction(
                context.getHandle(),
                getHandle(),
                thiz.getHandle(),
                argv
        ));
    }

    /**
     * @hide
     */
    public String getName(JSContext context) {
        if (name != null) {
            return name;
        }
        return QuickJS.getValueString(context.getHandle(), getHandle());
    }

    /**
     * Sets the global property named after this function to undefined.
     *
     * @hide
     */
    public boolean bindToGlobal(JSContext context) {
        JSValue value = JSVoid.newUndefined();
        value.create(context);
        return QuickJS.setValueProperty(
                context.getHandle(),
                context.getGlobalObject().getHandle(),
                name,
                value.getHandle()
        );
    }

    /**
     * @hide
     */
    public JSCallback findCallback(JSContext context) {
        return getCallback(context);
    }
}
