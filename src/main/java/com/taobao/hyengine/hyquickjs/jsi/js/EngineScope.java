/*
 * Wraps a JSEngine lock. The constructor tries to take it at once and ignores the result, and
 * release gives it back. With a null engine both calls do nothing, and tryAcquire returns false.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

/**
 * @hide
 */
public class EngineScope {

    private JSEngine engine = null;

    /**
     * @hide
     */
    public EngineScope(JSEngine engine) {
        this.engine = engine;
        tryAcquire();
    }

    /**
     * @hide
     */
    public synchronized boolean tryAcquire() {
        if(engine == null) return false;
        return engine.tryAcquireLock();
    }

    /**
     * @hide
     */
    public synchronized void release() {
        if(engine == null) return;
        engine.releaseLock();
    }

}
