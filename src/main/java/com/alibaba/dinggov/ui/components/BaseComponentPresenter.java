package com.alibaba.dinggov.ui.components;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;

/**
 * The logic of a UI component. The component hands it its view and starts it with the component's
 * arguments; events it dispatches go up to the parent dispatcher, and those no parent takes come
 * back to handleEvent.
 */
public class BaseComponentPresenter<V> implements IEventDispatcher, IEventHandler {
    private transient V view;
    private transient IEventDispatcher parentDispatcher;

    public void attachView(V view) {
        this.view = view;
    }

    /** The component's view; null before the component is mounted and after onDestroy. */
    public V getView() {
        return view;
    }

    /** Called when the component is mounted, with its arguments. */
    public void onStart(Bundle bundle) {
    }

    public void onDestroy() {
        view = null;
    }

    @Override
    public void setDispatchParent(IEventDispatcher parent) {
        parentDispatcher = parent;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        if (parentDispatcher != null && parentDispatcher.dispatchEvent(event)) {
            return true;
        }
        return handleEvent(event);
    }

    @Override
    public boolean handleEvent(Event event) {
        return false;
    }
}
