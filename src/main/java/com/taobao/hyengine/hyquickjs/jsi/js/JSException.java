/*
 * Holds a JavaScript error as its message and stack, kept as Java strings, plus the thrown value.
 * That value is wrapped through JSValue.wrap in the context looked up from the handle. The getters
 * ignore their context argument, and getMessage, getDescription and getSummary all return the same
 * message. delete frees the wrapped value, after which getValue returns a wrapper whose handle is
 * 0.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

/**
 * @hide
 */
public class JSException implements Deletable {

    private String message = null;
    private String stack = null;

    private JSValue value = null;

    private long contextHandle = 0L;

    private boolean fatal;

    /**
     * @hide
     */
    public JSException(long contextHandle, long valueHandle, boolean fatal, String message, String stack) {
        this.fatal = fatal;
        this.message = message;
        this.stack = stack;
        this.contextHandle = contextHandle;
        this.value = JSValue.wrap(QuickJS.getContext(contextHandle), valueHandle);
    }

    /**
     * @hide
     */
    public String getMessage(JSContext context) {
        return message;
    }

    /**
     * @hide
     */
    public String getDescription(JSContext context) {
        return message;
    }

    /**
     * @hide
     */
    public String getSummary(JSContext context) {
        return message;
    }

    /**
     * @hide
     */
    public String getStack(JSContext context) {
        return stack;
    }

    /**
     * @hide
     */
    public JSValue getValue(JSContext context) {
        return value;
    }

    /**
     * @hide
     */
    @Override
    public void delete() {
        value.delete();
    }
}
