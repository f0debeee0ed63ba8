/*
 * A FrameLayout that tracks whether it is in a window and reports each attach and detach to
 * registered listeners. The framework calls onAttachedToWindow and onDetachedFromWindow. These
 * update the flag first, then notify every listener in the order it was added. Callers can poll
 * isAttached or subscribe with addListener.
 */
package com.alibaba.taurus.im.notification.header.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeaderRootView extends FrameLayout {

    private boolean attached;
    /**
     * Copy-on-write lets a listener add or remove listeners from inside its callback without a
     * ConcurrentModificationException. The loop keeps using the snapshot taken when it started.
     */
    private List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

    public HeaderRootView(Context context) {
        super(context);
    }

    public HeaderRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before listeners run, so a listener that calls isAttached() already sees
        // true.
        attached = true;
        for (LifecycleListener listener : listeners) {
            listener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        for (LifecycleListener listener : listeners) {
            listener.onDetached();
        }
    }

    public void addListener(LifecycleListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice. Remove takes out
        // only one occurrence.
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public boolean isAttached() {
        return attached;
    }

    public interface LifecycleListener {
        void onAttached();

        void onDetached();
    }
}
