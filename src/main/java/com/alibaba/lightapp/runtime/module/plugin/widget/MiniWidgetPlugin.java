package com.alibaba.lightapp.runtime.module.plugin.widget;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Lets the app take the events of a mini widget's card engine before the runtime handles them.
 */
public abstract class MiniWidgetPlugin {

    /**
     * @return true when the event is consumed here; false (the default) leaves it to the
     *         runtime's own handling
     */
    public boolean handleEngineEvent(String eventName, DXEvent event, Object[] args,
            DXRuntimeContext runtimeContext) {
        return false;
    }
}
