/*
 * Receives a tracker's current state on registration and after each change.
 */
package com.alibaba.taurus.traceroute.states;

public interface StateChangeListener<T> {
    void onStateChanged(T state);
}
