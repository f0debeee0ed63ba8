/*
 * Routes an event to an optional parent dispatcher first and then to an ordered set of local
 * handlers. Handlers are added and removed on the main thread, and the set is locked while
 * dispatch walks it.
 */
package com.alibaba.dinggov.ui.components.events;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class EventProcessor implements IEventDispatcher, IEventHandler, Serializable {
    /**
     * Insertion-ordered, so handlers are tried in registration order; registering the same handler
     * twice keeps one entry at its first position.
     */
    private final Set<IEventHandler> eventHandlers = new LinkedHashSet<>();

    private IEventDispatcher mParentDispatcher;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public void registerEventHandler(IEventHandler handler) {
        synchronized (eventHandlers) {
            // The add happens later, when the main looper runs this task, so an event dispatched
            // right after registering may not reach the new handler yet.
            mainHandler.post(() -> {
                synchronized (eventHandlers) {
                    eventHandlers.add(handler);
                }
            });
        }
    }

    public void unregisterEventHandler(IEventHandler handler) {
        synchronized (eventHandlers) {
            mainHandler.post(() -> {
                synchronized (eventHandlers) {
                    eventHandlers.remove(handler);
                }
            });
        }
    }

    @Override
    public boolean dispatchEvent(Event event) {
        // 优先上报给parent
        if (mParentDispatcher != null && !mParentDispatcher.dispatchEvent(event)) {
            return handleEvent(event);
        }
        return handleEvent(event);
    }

    @Override
    public void setDispatchParent(IEventDispatcher parent) {
            mParentDispatcher = parent;
    }

    @Override
    public boolean handleEvent(Event event) {
        synchronized (eventHandlers) {
            for (IEventHandler eventHandler : eventHandlers) {
                // The first handler returning true ends the walk, and later handlers do not see
                // that event.
                if (eventHandler.handleEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

}
