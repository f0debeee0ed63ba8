// Stand-in for the maker's JSI EngineScope: enters and leaves an engine on the current thread
package com.alibaba.jsi.standard.js;

import com.alibaba.jsi.standard.JSEngine;

public class EngineScope {
    private final JSEngine engine;

    public EngineScope(JSEngine engine) {
        this.engine = engine;
    }

    public void enter() {
    }

    public void exit() {
    }
}
