// Stand-in for the maker's APM ApmManager: keeps the app event listeners (no APM monitor in this build sends events)
package com.taobao.application.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApmManager {
    private static final List<IApmEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addApmEventListener(IApmEventListener listener) {
        LISTENERS.add(listener);
    }
}
