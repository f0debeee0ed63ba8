/*
 * Declares the native QuickJS bindings and tracks live Java context objects by their native
 * handle. Loading the "quickjs" library happens once in the static initializer, and the loaded
 * flag records whether it worked; JSEngine refuses to build an engine when it is false. Runtimes,
 * contexts and values are passed across as long handles. JSEngine.createContext registers each new
 * context here, and JSContext.destroy unregisters it before freeing the native context, so
 * getContext can map a handle back to its Java object.
 */
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * QuickJS c-layer interface
 */
public class QuickJS {
    /**
     * Stays false when the library fails to load; the static block then sets it to true only after
     * loadLibrary returns.
     */
    public static Boolean loaded = Boolean.valueOf(false);
    // Map of Handle->Context
    private static HashMap<Long, JSContext> contexts = new HashMap();
    /**
     * Looks a property up by name; the overload taking an int does the same by numeric id.
     */
    public static native long getValueProperty(long context, long thisValue, String propertyName);

    public static native void executePendingTasks();

    /**
     * JSContext's timer pump calls this in a loop until the result is no longer above zero.
     */
    public static native int executePendingJob(long pctx);

    public static native long evaluate(long context, String source, String filename, int flags);

    /**
     * Called once per timer-pump tick, after pending jobs are drained.
     */
    public static native boolean executeTimeout(long context);

    public static native long invokeValueFunction(long context, long functionValue, long thisValue, long[] args);

    public static native void destroyContext(long context);

    public static native boolean setValueProperty(long context, long thisValue, String propertyName, long propertyValue);

    public static native long createValueFunctionS(long context, JSContext contextObject, String cFuncName, String funcName, String funcBody, Type returnType, Type[] argsType);

    public static native boolean isValueFunction(long context, long functionValue);

    public static native long getValueProperty(long context, long thisValue, int id);

    public static native Object getValueJavaObject(long context, long id);

    public static native long[] createValuePromise(long context);

    public static native long getValuePropertyNames(long context, long thisValue);

    /**
     * JSEngine.destroy calls this only after destroying all its contexts.
     */
    public static native void destroyRuntime(long runtime);

    public static native long createValueNull(long context);

    public static native void setRuntimeMallocLimit(long runtime, int size);

    public static native int setRuntimeMemoryPoolSize(long runtime, long size);

    /**
     * JNIHelper.takeValue uses this to release handles it does not wrap.
     */
    public static native void destroyValue(long context, long handle);

    public static native String getValueString(long context, long handle);

    /**
     * Called once per context, from enableTimerSupport.
     */
    public static native boolean addTimerSupport(long context);

    public static native long createValueJavaObject(long context, Object object);

    public static native long createValueFunction(long context, JSContext c, Object objectName, String funcName, String cFuncName, Type returnType, Type[] argsType, boolean isMethod);

    public static native long createValueArray(long context);

    public static native boolean setValueProperty(long context, long thisValue, int id, long propertyValue);

    public static native boolean defineValueProperty(long context, long thisValue, String propertyName, long propertyValue, int flag);

    /**
     * Called from the JSContext constructor with the engine's runtime handle.
     */
    public static native long createContext(long runtime);

    public static native boolean getValueBoolean(long handle);

    public static native JSException getException(long context);

    public static native int getValueInt(long handle);

    public static native int getValueTag(long handle);

    public static native long createValueInt(long context, int value);

    public static native boolean isValueArray(long context, long handle);

    /**
     * Called from the JSEngine constructor, which first checks the loaded flag.
     */
    public static native long createRuntime();

    public static native void setRuntimeInterruptHandler(long runtime, JSEngine.InterruptHandler handler);

    public static native void stdLoop(long pctx);

    public static native boolean printRuntimeObjects(long runtime);

    public static native long getGlobalObject(long context);

    public static native long createValueObject(long context);

    public static native long createValueFloat64(long context, double value);

    public static native long createValueBoolean(long context, boolean b);

    public static native double getValueFloat64(long handle);

    public static native long createValueString(long context, String str);

    public static native long createValueUndefined(long context);

    public static native boolean defineValueProperty(long context, long thisValue, int id, long propertyValue, int flag);

    static {
        try {
            // A failure is caught and printed rather than thrown, so the class still loads with
            // loaded left false.
            System.loadLibrary("quickjs");
            loaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public QuickJS() {
    }
    /**
     * Registers a context under its native handle.
     */
    public static void registerContext(JSContext context) {
        // A second context with the same handle replaces the earlier entry.
        contexts.put(context.getHandle(), context);
    }
    /**
     * Unregisters the context with the given native handle.
     */
    public static void unregisterContext(long contextPtr) {
        // Called from JSContext.destroy before the native context is freed.
        contexts.remove(contextPtr);
    }
    /**
     * Returns the context registered under the given native handle.
     */
    public static JSContext getContext(long contextPtr) {
        // Returns null for a handle that was never registered or has been unregistered.
        return contexts.get(contextPtr);
    }
}
