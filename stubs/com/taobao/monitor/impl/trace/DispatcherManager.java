// Stand-in for the APM SDK (page-load monitor; not served by any registry): the registry of the
// SDK's named event dispatchers. a(name) gives the dispatcher of that name, made on first use;
// each keeps its listeners. Without the SDK's monitor running, nothing dispatches to them.
package com.taobao.monitor.impl.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DispatcherManager {

    public static class Dispatcher {
        private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

        public void addListener(Object listener) {
            if (listener != null) {
                listeners.addIfAbsent(listener);
            }
        }

        public void removeListener(Object listener) {
            listeners.remove(listener);
        }
    }

    private static final Map<String, Dispatcher> dispatchers = new ConcurrentHashMap<>();

    public static Dispatcher a(String name) {
        Dispatcher dispatcher = dispatchers.get(name);
        if (dispatcher == null) {
            dispatchers.putIfAbsent(name, new Dispatcher());
            dispatcher = dispatchers.get(name);
        }
        return dispatcher;
    }
}
