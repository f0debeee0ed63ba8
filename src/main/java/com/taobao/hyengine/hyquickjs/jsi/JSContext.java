/*
 * Wraps one native QuickJS context made on its engine's runtime: evaluating source, reaching the
 * global object and reading the pending exception. When timer support is enabled, a task on the
 * engine's handler runs every 50 ms, draining pending jobs and then firing due timers. destroy
 * marks the context dead first, cancels that task, detaches it from the engine and the handle
 * registry, and frees the native context. After that the handle is zero and the engine null.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.os.Handler;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;
import com.taobao.hyengine.hyquickjs.jsi.js.JSObject;
import com.taobao.hyengine.hyquickjs.jsi.js.JSValue;

/**
 * A QuickJS context created by a JSEngine, with its own global object.
 */
public class JSContext {
    //  Used to specify context name
    private String name = null;
    // engine owner of the context
    private JSEngine engine = null;
    // C Layer Context Object Pointer
    private long handle = 0L;
    // destructor tag
    private boolean destroyed = true;
    // Timer tag
    private boolean timerStarted = false;
    // Execution task
    private Runnable timerTask = null;
    /**
     * Constructor
     */
    public JSContext(JSEngine engine, String name) {
        this.name = name;
        this.engine = engine;
        // Set false before the native context exists, so isDestroyed is false from construction
        // on.
        this.destroyed = false;
        this.handle = QuickJS.createContext(engine.getRuntimeHandle());
    }
    /**
     * Destructor
     */
    public void destroy() {
        // Set first, so a pump tick that is already queued sees it and stops without touching the
        // freed context.
        destroyed = true;
        if ((getEngine() != null) && (getEngine().getHandler() != null) && (timerTask != null)) {
            getEngine().getHandler().removeCallbacks(timerTask);
        }
        // The zero check makes a second destroy skip the engine and native calls, which matters
        // because engine becomes null below.
        if (handle != 0L) {
            engine.removeContext(this);
            QuickJS.unregisterContext(handle);
            QuickJS.destroyContext(handle);
            handle = 0L;
        }
        engine = null;
    }

    /**
     * Return destruction tag
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * get context name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the context ref pointer
     */
    public long getContextPointer() {
        return getHandle();
    }

    public JSValue evaluate(String sourceCode, String fileName) {
        if (fileName == null) {
            // A null file name is sent to native code as an empty string; flags are always 0.
            fileName = "";
        }
        return JSValue.fromHandle(this, QuickJS.evaluate(handle, sourceCode, fileName, 0));
    }
    public JSEngine getEngine() {
        return this.engine;
    }
    public JSObject getGlobalObject() {
        return new JSObject(this, QuickJS.getGlobalObject(handle));
    }
    public JSValue getGlobalProperty(String key) {
        JSValue locals = null;
        JSObject globals = getGlobalObject();
        locals = globals.getProperty(this, key);
        // The global object is released right after the lookup; only the property value goes back
        // to the caller.
        globals.release();
        return locals;
    }

    public JSException getException() {
        return QuickJS.getException(getHandle());
    }

    public long getHandle() {
        return handle;
    }
    /**
     * Start timer support
     */
    public synchronized void enableTimerSupport() {
        // The synchronized flag check means native timer support and the pump are started at most
        // once per context.
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        QuickJS.addTimerSupport(getHandle());
        scheduleTimerPump();
    }
    /**
     * Runs pending jobs and due timers every 50 ms on the engine's handler.
     */
    private void scheduleTimerPump() {
        final Handler handler = getEngine().getHandler();
        // Without a handler no pump is posted, although native timer support was already added.
        if (handler == null) {
            return;
        }
        timerTask = new Runnable() {
            @Override
            public void run() {
                if (destroyed || handle == 0L) {
                    return;
                }
                // Drains every queued job before timers run.
                while (QuickJS.executePendingJob(handle) > 0) {
                }
                QuickJS.executeTimeout(handle);
                // Reposts itself every 50 ms, so the pump runs until the destroyed check above
                // stops it.
                handler.postDelayed(this, 50);
            }
        };
        handler.postDelayed(timerTask, 50);
    }
    /**
     * Context initialization
     */
    public void initialize() {
        enableTimerSupport();
    }
}
