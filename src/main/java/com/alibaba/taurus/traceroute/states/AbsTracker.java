/*
 * Base class for a shared observable state: subclasses supply readState, start and stop their own
 * change source, and call setState when it changes. The first addListener reads the initial state
 * and calls onStart, the last removeListener calls onStop, and each newly added listener is handed
 * the current state at once. Listener bookkeeping and notification happen under one lock.
 */
package com.alibaba.taurus.traceroute.states;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class AbsTracker<T> {
    private static final String logTag = "ConstraintTracker";

    private final Object lock = new Object();
    /**
     * Insertion-ordered set: listeners are notified in registration order and a listener added
     * twice is kept once.
     */
    private final Set<StateChangeListener<T>> listeners = new LinkedHashSet<>();

    protected final Context appContext;
    private T state;

    AbsTracker(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    public abstract T readState();

    public abstract void onStart();

    public abstract void onStop();

    public void addListener(StateChangeListener<T> listener) {
        synchronized (lock) {
            if (listeners.add(listener)) {
                if (listeners.size() == 1) {
                    state = readState();
                    Log.i(logTag, String.format("%s: initial state = %s", getClass().getSimpleName(), state));
                    onStart();
                }
                // A repeated add of the same listener skips this, so it gets no second initial
                // callback.
                listener.onStateChanged(state);
            }
        }
    }

    public void removeListener(StateChangeListener<T> listener) {
        synchronized (lock) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                onStop();
            }
        }
    }

    public void setState(T newState) {
        synchronized (lock) {
            // Equal states are dropped, so listeners hear only real changes.
            if (Objects.equals(state, newState)) {
                return;
            }
            state = newState;

            // Iterating a copy lets a listener remove itself inside onStateChanged, since the lock
            // is reentrant, without a ConcurrentModificationException.
            List<StateChangeListener<T>> listenersList = new ArrayList<>(listeners);
            for (StateChangeListener<T> listener : listenersList) {
                listener.onStateChanged(state);
            }
        }
    }
}
