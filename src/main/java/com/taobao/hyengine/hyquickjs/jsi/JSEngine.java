package com.taobao.hyengine.hyquickjs.jsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.hyengine.hyquickjs.QuickJS;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * QuickJS Engine
 * Owns a QuickJS runtime and the contexts created on it.
 */
public class JSEngine {
    public static interface InterruptHandler{
        public boolean shouldInterrupt();
    };

    //  QuickJs dependent Android Context
    private Context androidContext = null;
    // JSEngine dependent runtime configuration
    private Bundle options = null;
    // Handler on which context tasks run
    private Handler handler = null;
    /**
     * ReentrantLock: every successful tryAcquireLock needs its own releaseLock, and releaseLock
     * from a thread not holding it throws IllegalMonitorStateException.
     */
    private Lock lock = new ReentrantLock();

    // JSEngine created Context collection
    private List<JSContext> contexts = null;
    // Enable debugging mode
    private boolean debugMode = false;

    // JSEngine destruction mode
    private boolean destroyed = true;

    // quickjs runtime pointer
    long runtime = 0;

    /**
     * Get QuickJs release date
     */
    public static String getVersionDate() {
        return "2019-04-12";
    }

    /**
     * Get QuickJs Release Code
     */
    public static int getVersionCode() {
        return 20190412;
    }
    /**
     * JSEngine constructor
     */
    private JSEngine(Context androidContext, Bundle jsiRuntimeOptions, Handler handler) {
        this.androidContext = androidContext;
        this.options = jsiRuntimeOptions;
        // Checked before createRuntime, because native calls fail when the library did not load.
        if (!QuickJS.loaded) {
            throw new RuntimeException("QuickJS so loaded failed!");
        }
        runtime = QuickJS.createRuntime();
        contexts = new ArrayList<JSContext>();
        destroyed = false;
        // With no handler given, the constructing thread's looper is used; on a thread without a
        // looper the handler stays null and contexts never pump timers.
        if ((handler == null) && (Looper.myLooper() != null)) {
            handler = new Handler(Looper.myLooper());
        }
        this.handler = handler;
    }

    /**
     * Depends only on whether the native library loaded.
     */
    public static boolean isSupported(Context androidContext, Bundle jsiRuntimeOptions) {
        if (QuickJS.loaded) {
            return true;
        }
        return false;
    }

    public static JSEngine createEngine(Context androidContext, Bundle jsiRuntimeOptions) {
        return createEngine(androidContext, jsiRuntimeOptions, null);
    }

    public static JSEngine createEngine(Context androidContext, Bundle jsiRuntimeOptions,
                                        Handler handler) {
        return new JSEngine(androidContext, jsiRuntimeOptions, handler);
    }


    /**
     * Delete all contexts and release runtime
     */
    public void destroy() {
        // Walk backwards: destroying a context removes it from the list.
        for (int i = contexts.size() - 1; i >= 0; i--) {
            // Contexts already destroyed are skipped.
            if (!contexts.get(i).isDestroyed()) {
                contexts.get(i).destroy();
            }
        }
        contexts.clear();
        if (runtime != 0) {
            // The runtime is freed only after all contexts created on it are destroyed.
            QuickJS.destroyRuntime(runtime);
            runtime = 0;
        }
        destroyed = true;
    }

    /**
     * Return destruction state
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Get all existing contexts
     */
    public List<JSContext> getContexts() {
        // Returns the engine's own list, so changes made through it affect the engine.
        return contexts;
    }

    /**
     * Get the number of existing contexts
     */
    public int getContextCount() {
        return contexts.size();
    }

    /**
     * Return the context at the given index
     */
    public JSContext getContextAt(long index) {
        // The index is narrowed to int; out-of-range values throw IndexOutOfBoundsException.
        return contexts.get((int) index);
    }

    /**
     * Create a new context
     */
    public JSContext createContext(String name) {
        return createContext(name, null, null);
    }

    public JSContext createContext(String name, Bundle jsiContextOptions) {
        return createContext(name, jsiContextOptions, null);
    }
    /**
     * Create a context
     */
    public JSContext createContext(
            String name, Bundle options, Class<? extends Annotation> annotationType
    ) {
        JSContext jsContext = new JSContext(this, name);
        contexts.add(jsContext);
        // Registered under its handle so QuickJS.getContext can map native callbacks back to this
        // object.
        QuickJS.registerContext(jsContext);
        return jsContext;
    }
    /**
     * Delete a context
     */
    public void removeContext(JSContext c) {
        // Removes by equality; a context not in the list is ignored.
        contexts.remove(c);
    }
    /**
     * Set debug mode
     */
    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }
    /**
     * Print objects still alive in the runtime
     */
    public void printRuntimeObjects() {
        QuickJS.printRuntimeObjects(runtime);
    }
    /**
     * Try to acquire JSEngine exclusive execution lock
     */
    public boolean tryAcquireLock() {
        // Returns false immediately instead of waiting when another thread holds the lock.
        return lock.tryLock();
    }
    /**
     *  Release JSEngine exclusive execution lock
     */
    public void releaseLock() {
        lock.unlock();
    }
    /**
     * Get runtime handle
     */
    public long getRuntimeHandle() {
        return this.runtime;
    }
    /**
     * Get handler for JSEngine context task execution
     */
    public Handler getHandler() {
        return handler;
    }
    /**
     * Set the memory pool size
     */
    public int setMemoryPoolSize(long maxPoolBlockCount) {
        return QuickJS.setRuntimeMemoryPoolSize(runtime, maxPoolBlockCount);
    }
}
