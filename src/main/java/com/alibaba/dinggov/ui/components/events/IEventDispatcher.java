package com.alibaba.dinggov.ui.components.events;

/** Passes UI events up to a parent dispatcher and on to handlers. */
public interface IEventDispatcher {
    boolean dispatchEvent(Event event);

    void setDispatchParent(IEventDispatcher parent);
}
